package com.alsadex.libs.goomeo.widgets.customdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;

import com.alsadex.ecommercema.R;

/**
 * Alert dialog with a title, an optional icon, a content and up to two buttons. The content
 * depends on the type: a message (TYPE_MESSAGE), a layout (TYPE_LAYOUT), the view of a subclass's
 * getContentView (TYPE_CUSTOM) or a list (TYPE_LIST, see setAdapterAndListener).
 * <p>
 * A button is shown when it has a label or a listener (default labels: OK / Cancel). Pressing it
 * calls its listener, which decides whether to dismiss the dialog; without a listener the button
 * dismisses it.
 */
public class CustomDialog extends DialogFragment {

    /**
     * Button listener; it receives the dialog, on which findViewById finds the content's views.
     */
    public interface OnClickListener {
        public void onClick(Dialog dialog);
    }

    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_LAYOUT = 1;
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_LIST = 3;

    private static final String fKeyType = "custom_dialog_type";
    private static final String fKeyTitle = "custom_dialog_title";
    private static final String fKeyIcon = "custom_dialog_icon";
    private static final String fKeyLayout = "custom_dialog_layout";
    private static final String fKeyMessage = "custom_dialog_message";
    private static final String fKeyCancelable = "custom_dialog_cancelable";

    private OnClickListener mPositiveListener;
    private OnClickListener mNegativeListener;
    private String mPositiveLabel;
    private String mNegativeLabel;
    private boolean mKeyboardVisible;
    private ListAdapter mAdapter;
    private DialogInterface.OnClickListener mListListener;

    /**
     * Arguments of a dialog. icon and layout are resource ids, ignored when not positive.
     */
    protected static Bundle initArguments(int type, String title, int icon, int layout, String message,
            boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt(fKeyType, type);
        args.putString(fKeyTitle, title);
        args.putInt(fKeyIcon, icon);
        args.putInt(fKeyLayout, layout);
        args.putString(fKeyMessage, message);
        args.putBoolean(fKeyCancelable, cancelable);
        return args;
    }

    private static CustomDialog newInstance(Bundle args) {
        CustomDialog dialog = new CustomDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static CustomDialog newInstance(String title, String message) {
        return newInstance(title, message, true);
    }

    public static CustomDialog newInstance(String title, String message, boolean cancelable) {
        return newInstance(initArguments(TYPE_MESSAGE, title, -1, -1, message, cancelable));
    }

    /**
     * The content is the given layout.
     */
    public static CustomDialog newInstance(String title, int layout) {
        return newInstance(initArguments(TYPE_LAYOUT, title, -1, layout, null, true));
    }

    public static CustomDialog newInstance(int type, String title, int icon, int layout, String message) {
        return newInstance(initArguments(type, title, icon, layout, message, true));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog made not cancelable by its arguments stays so; setCancelable(false) called
        // before showing is kept as well.
        Bundle args = getArguments();
        if (args != null && !args.getBoolean(fKeyCancelable, true)) {
            setCancelable(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String title = args.getString(fKeyTitle);
        if (title != null) {
            builder.setTitle(title);
        }
        int icon = args.getInt(fKeyIcon, -1);
        if (icon > 0) {
            builder.setIcon(icon);
        }

        switch (args.getInt(fKeyType, TYPE_MESSAGE)) {
            case TYPE_LAYOUT:
                builder.setView(LayoutInflater.from(getActivity()).inflate(args.getInt(fKeyLayout), null));
                break;

            case TYPE_CUSTOM:
                builder.setView(getContentView());
                break;

            case TYPE_LIST:
                if (mAdapter != null) {
                    builder.setAdapter(mAdapter, mListListener);
                }
                break;

            default:
                builder.setMessage(args.getString(fKeyMessage));
                break;
        }

        // The click handlers are set in onStart, once the buttons exist, so that a click does not
        // dismiss the dialog by itself.
        if (mPositiveListener != null || mPositiveLabel != null) {
            builder.setPositiveButton(mPositiveLabel != null ? mPositiveLabel : getString(R.string.global_ok), null);
        }
        if (mNegativeListener != null || mNegativeLabel != null) {
            builder.setNegativeButton(mNegativeLabel != null ? mNegativeLabel : getString(R.string.global_cancel), null);
        }

        Dialog dialog = builder.create();
        if (mKeyboardVisible) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) getDialog();
            bindButton(dialog, DialogInterface.BUTTON_POSITIVE, mPositiveListener);
            bindButton(dialog, DialogInterface.BUTTON_NEGATIVE, mNegativeListener);
        }
    }

    private void bindButton(final AlertDialog dialog, int which, final OnClickListener listener) {
        Button button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog);
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Content of a TYPE_CUSTOM dialog, given by the subclass.
     */
    protected View getContentView() {
        return null;
    }

    public void setPositiveListener(OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeListener(OnClickListener listener) {
        mNegativeListener = listener;
    }

    public void setPositiveLabel(String label) {
        mPositiveLabel = label;
    }

    public void setNegativeLabel(String label) {
        mNegativeLabel = label;
    }

    /**
     * A null label and listener remove the button.
     */
    public void setPositiveButton(String label, OnClickListener listener) {
        mPositiveLabel = label;
        mPositiveListener = listener;
    }

    /**
     * A null label and listener remove the button.
     */
    public void setNegativeButton(String label, OnClickListener listener) {
        mNegativeLabel = label;
        mNegativeListener = listener;
    }

    /**
     * Opens the soft keyboard with the dialog.
     */
    public void setKeyboardVisible(boolean visible) {
        mKeyboardVisible = visible;
    }

    /**
     * Rows of a TYPE_LIST dialog; a click on a row calls the listener with its position and
     * closes the dialog.
     */
    public void setAdapterAndListener(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mAdapter = adapter;
        mListListener = listener;
    }
}
