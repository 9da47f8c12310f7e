/*
 * Shows a dialog with a message label above a single text input and exposes what the user typed.
 * newInstance puts the message into the fragment arguments, and getContentView inflates the
 * layout, sets the label and keeps a reference to the input. Callers read the input with
 * getPasswordText only after the content view exists.
 */
package com.alsadex.libs.goomeo.widgets.customdialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.ecommercema.R;

public class PromptDialog extends CustomDialog {
    
    private static final String KEY_MESSAGE = "key_message";
    
    /**
     * Assigned only in getContentView, so it is null until the dialog content has been built.
     */
    private EditText mEditTextPassword;
    
    /**
     * A null title is passed to the base arguments, and cancelable controls whether the dialog can
     * be dismissed without an answer.
     */
    public static PromptDialog newInstance(String message, boolean cancelable) {
        PromptDialog dialog = new PromptDialog();
        Bundle args = initArguments(2, null, -1, -1, null, cancelable);
        args.putString(PromptDialog.KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }
    
    @Override
    protected View getContentView() {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layoutPrompt = (LinearLayout)li.inflate(R.layout.dialog_prompt, null);
        TextView prompt = (TextView) layoutPrompt.findViewById(R.id.libelle);
        mEditTextPassword = (EditText) layoutPrompt.findViewById(R.id.passwd);        
        prompt.setText(getArguments().getString(KEY_MESSAGE));
        return layoutPrompt;
    }
    
    /**
     * Throws a NullPointerException if called before getContentView has run, because the field is
     * still unset.
     */
    public String getPasswordText() {
        return mEditTextPassword.getText().toString();
    }

}
