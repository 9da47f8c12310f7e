/*
 * A dialog that collects sign-in credentials in two alternative pairs: badge id with password, or
 * confirmation number with last name. newInstance stores the title and an optional badge id in the
 * arguments. getContentView inflates the layout, gives all four fields the same focus behaviour
 * and prefills the badge field. The getters and isValid read those fields, so they depend on
 * getContentView having run. Whenever the dialog is dismissed, cancelled or paused, the soft
 * keyboard is hidden before the base class handles the event.
 */
package com.alsadex.libs.goomeo.widgets.customdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.ecommercema.R;

public class CESBadgeDialog extends CustomDialog {

    protected static final String KEY_BADGEID = "key_badgeid";

    private EditText mEditText;
    private EditText mEditTextPass;
    private EditText mEditTextConfirmationNumber;
    private EditText mEditTextLastname;

    public static CESBadgeDialog newInstance(String title, String badgeID) {
        CESBadgeDialog badgeDialog = new CESBadgeDialog();
        Bundle arguments = initArguments(2, title, -1, -1, null, true);
        arguments.putString(KEY_BADGEID, badgeID);
        badgeDialog.setArguments(arguments);
        return badgeDialog;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater =
            (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_badge_ces, null);

        mEditText = (EditText) layout.findViewById(R.id.editText_badge);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each field applies the same focus handling: the cursor goes to the end of the
                // existing text, and the dialog window keeps the soft keyboard visible while the
                // field has focus.
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        mEditTextPass = (EditText) layout.findViewById(R.id.editText_badge_pass);
        mEditTextPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        mEditTextConfirmationNumber = (EditText) layout.findViewById(R.id.editText_badge_id);
        mEditTextConfirmationNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        mEditTextLastname = (EditText) layout.findViewById(R.id.editText_badge_lastname);
        mEditTextLastname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });


        String badgeId = getArguments().getString(KEY_BADGEID);
        // Only the badge field is prefilled; a null or empty id leaves it as the layout defines
        // it.
        if (badgeId != null && badgeId.length() > 0) {
            mEditText.setText(badgeId);
        }

        TextView textView = (TextView) layout.findViewById(R.id.textview_header);
        // The header shows the localized "or" string, uppercased using the default locale.
        textView.setText(getString(R.string.global_or).toUpperCase());

        return layout;
    }

    public CharSequence getText() {
        // Each getter substitutes an empty string for null text, so the length checks in isValid
        // never dereference null.
        return mEditText.getText() == null ? "" : mEditText.getText();
    }

    public CharSequence getPass() {
        return mEditTextPass.getText() == null ? "" : mEditTextPass.getText();
    }

    public CharSequence getConfirmationNumber() {
        return mEditTextConfirmationNumber.getText() == null ? "" : mEditTextConfirmationNumber.getText();
    }

    public CharSequence getLastname() {
        return mEditTextLastname.getText() == null ? "" : mEditTextLastname.getText();
    }

    public boolean isValid() {

        // Both fields of at least one pair must be non-empty. For example, badge "A1" with an
        // empty password fails the first pair, but confirmation number "77" with last name "Lee"
        // satisfies the second, so the result is true. A single lone field never passes.
        return (getText().length() > 0 && getPass().length() > 0) || (getConfirmationNumber().length() > 0 && getLastname().length() > 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is closed first so that it is hidden before the base class handles the
        // dismissal; onCancel and onPause follow the same order.
        closeKeyboard();
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        closeKeyboard();
        super.onCancel(dialog);
    }

    @Override
    public void onPause() {
        closeKeyboard();
        super.onPause();
    }

    private void closeKeyboard() {
        // If there is no dialog or no focused view, getting the window token throws a
        // NullPointerException. Catching every exception here lets the lifecycle callbacks still
        // reach their superclass calls.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

}
