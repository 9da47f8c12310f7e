package com.alsadex.libs.goomeo.widgets.customdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.tasks.OnCancelDownloadClickListener;
import com.alsadex.libs.goomeo.tasks.Step;

/**
 * Waiting dialog: a spinner and a message, plus, when asked, a progress bar (0-100) and the
 * current step of a step-by-step task. A "cancel downloads" button appears while downloads run
 * (notifyDownloads). The setters may be called before the dialog is built; they are applied when
 * it is. Call them on the UI thread.
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Called when the user cancels the dialog (back key).
     */
    public interface OnCancelListener {
        public void onCancel();
    }

    private static final String fKeyTitle = "loading_dialog_title";
    private static final String fKeyMessage = "loading_dialog_message";
    private static final String fKeyProgress = "loading_dialog_progress";
    private static final String fKeySteps = "loading_dialog_steps";

    private TextView mTextView;
    private TextView mStepView;
    private ProgressBar mProgressBar;
    private Button mCancelDownloadsButton;

    private String mText;
    private String mStepText;
    private int mProgress;
    private boolean mIndeterminate;
    private boolean mDownloadsShown;
    private boolean mDownloadsRunning;
    private OnCancelDownloadClickListener mOnCancelDownloadClickListener;
    private OnCancelListener mOnCancelListener;

    public static LoadingDialog newInstance(String title, String message) {
        return newInstance(title, message, false, false);
    }

    public static LoadingDialog newInstance(String title, String message, boolean progress) {
        return newInstance(title, message, progress, false);
    }

    /**
     * @param progress shows a progress bar, driven by setProgress
     * @param steps shows the step given to setNewStep
     */
    public static LoadingDialog newInstance(String title, String message, boolean progress, boolean steps) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(fKeyTitle, title);
        args.putString(fKeyMessage, message);
        args.putBoolean(fKeyProgress, progress);
        args.putBoolean(fKeySteps, steps);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog, null);
        mTextView = (TextView) v.findViewById(R.id.loading_dialog_text);
        mStepView = (TextView) v.findViewById(R.id.loading_dialog_step);
        mProgressBar = (ProgressBar) v.findViewById(R.id.loading_dialog_progress);
        mCancelDownloadsButton = (Button) v.findViewById(R.id.loading_dialog_cancel_downloads);
        mCancelDownloadsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCancelDownloadClickListener != null) {
                    mOnCancelDownloadClickListener.onCancelDownloadsClick();
                }
            }
        });
        if (mText == null) {
            mText = getArguments().getString(fKeyMessage);
        }
        updateViews();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getArguments().getString(fKeyTitle);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setView(v);
        return builder.create();
    }

    private void updateViews() {
        if (mTextView == null) {
            return;
        }
        mTextView.setText(mText);

        boolean steps = getArguments().getBoolean(fKeySteps);
        mStepView.setVisibility(steps && mStepText != null ? View.VISIBLE : View.GONE);
        mStepView.setText(mStepText);

        mProgressBar.setVisibility(getArguments().getBoolean(fKeyProgress) ? View.VISIBLE : View.GONE);
        mProgressBar.setIndeterminate(mIndeterminate);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(mProgress);

        mCancelDownloadsButton.setVisibility(mDownloadsShown ? View.VISIBLE : View.GONE);
        mCancelDownloadsButton.setEnabled(mDownloadsRunning);
    }

    public void setText(String text) {
        mText = text;
        updateViews();
    }

    /**
     * @param progress percent of the current step
     */
    public void setProgress(int progress) {
        mProgress = progress;
        mIndeterminate = false;
        updateViews();
    }

    /**
     * A new step starts: its name is shown as "current/max - name" and the progress restarts
     * from 0, or is indeterminate when the step has no known count.
     */
    public void setNewStep(Step step, int current, int max) {
        String name = (step.getName() != null) ? step.getName() : "";
        mStepText = (max > 0) ? current + "/" + max + " - " + name : name;
        mProgress = 0;
        mIndeterminate = step.getNbIter() < 0;
        updateViews();
    }

    /**
     * Shows the cancel downloads button, enabled while downloads run.
     */
    public void notifyDownloads(boolean started) {
        if (started) {
            mDownloadsShown = true;
        }
        mDownloadsRunning = started;
        updateViews();
    }

    public void setOnCancelDownloadsClickListener(OnCancelDownloadClickListener listener) {
        mOnCancelDownloadClickListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    /**
     * Removes the dialog from the manager it was shown in, even after the activity has saved its
     * state, where dismiss throws.
     */
    public void dismissAllowingStateLoss() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTextView = null;
    }
}
