/*
 * A dialog that asks for a single badge id in one text field, which may be prefilled. newInstance
 * builds the base argument bundle through initArguments and adds the id under KEY_BADGEID.
 * getContentView later inflates the layout, reads that id back and wires the field. getText reads
 * from mEditText, so it needs getContentView to have run first, or the field is still null.
 */
package com.alsadex.libs.goomeo.widgets.customdialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsadex.ecommercema.R;

public class BadgeDialog extends CustomDialog {

    protected static final String KEY_BADGEID = "key_badgeid";
    private EditText mEditText;

    /**
     * The id is stored in the arguments rather than in a field, so it remains available when
     * getContentView reads it back.
     */
    public static BadgeDialog newInstance(String title, String badgeID) {
        BadgeDialog badgeDialog = new BadgeDialog();
        Bundle arguments = initArguments(2, title, -1, -1, null, true);
        arguments.putString(KEY_BADGEID, badgeID);
        badgeDialog.setArguments(arguments);
        return badgeDialog;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater =
            (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_badge, null);

        mEditText = (EditText) layout.findViewById(R.id.editText_badge);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the cursor moves to the end of any prefilled id so typing appends to
                // it, and the dialog window is told to keep the soft keyboard visible.
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        String badgeId = getArguments().getString(KEY_BADGEID);
        // A null or empty id leaves the field as the layout defines it.
        if (badgeId != null && badgeId.length() > 0) {
            mEditText.setText(badgeId);
        }

        return layout;
    }

    /**
     * Returns the field's live Editable, so later typing changes what the caller holds.
     */
    public Editable getText() {
        return mEditText.getText();
    }

}
