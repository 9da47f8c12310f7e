/*
 * Builds a dialog whose content is an editable note field pre-filled with the text passed to
 * newInstance. The text travels through the fragment arguments bundle under KEY_NOTEM and is read
 * back when getContentView inflates the layout. When the field gains focus, the cursor jumps to
 * the end of the text and the soft keyboard is forced visible.
 */
package com.alsadex.libs.goomeo.widgets.customdialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsadex.ecommercema.R;

public class NoteMDialog extends CustomDialog {
    
    private static final String KEY_NOTEM = "key_notem";
    
    /**
     * Stores the note alongside the base dialog arguments, so the text comes back from the bundle
     * whenever getContentView runs.
     */
    public static NoteMDialog newInstance(String title, String message) {
        NoteMDialog dialog = new NoteMDialog();
        Bundle args = initArguments(2, title, -1, -1, null, true);
        args.putString(NoteMDialog.KEY_NOTEM, message);
        dialog.setArguments(args);
        return dialog;
    }
    
    @Override
    protected View getContentView() {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutNoteM = li.inflate(R.layout.dialog_commentaires, null);
        String noteM = getArguments().getString(KEY_NOTEM);
        EditText ed = (EditText) layoutNoteM.findViewById(R.id.visit_writing);
        
        // On focus the cursor is moved past the last character, so a user appends rather than
        // overwrites, and the dialog window is asked to keep the keyboard shown.
        ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    ((EditText)v).setSelection(((EditText)v).getText().length());
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                
            }
        });
        
        // A null note leaves the field with whatever the layout defines.
        if(noteM != null) {
            ed.setText(noteM);
        }
        return layoutNoteM;
    }

}
