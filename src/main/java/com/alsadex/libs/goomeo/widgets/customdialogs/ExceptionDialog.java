package com.alsadex.libs.goomeo.widgets.customdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.alsadex.ecommercema.R;

/**
 * Error message with one OK button, which closes the dialog and then calls the listener given to
 * setOnClickListener, if any. A null title shows none.
 */
public class ExceptionDialog extends DialogFragment {

    private static final String fKeyTitle = "exception_dialog_title";
    private static final String fKeyMessage = "exception_dialog_message";

    private View.OnClickListener mOnClickListener;

    public static ExceptionDialog newInstance(String title, String message) {
        ExceptionDialog dialog = new ExceptionDialog();
        Bundle args = new Bundle();
        args.putString(fKeyTitle, title);
        args.putString(fKeyMessage, message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getArguments().getString(fKeyTitle);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(getArguments().getString(fKeyMessage));
        // The click handler is set in onStart, when the button exists.
        builder.setPositiveButton(getString(R.string.global_ok), null);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() instanceof AlertDialog) {
            Button button = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
        }
    }
}
