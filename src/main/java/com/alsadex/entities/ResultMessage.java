/*
 * Carries a user-facing message with a success or error kind and can show that message in a modal
 * dialog. Both fields may be left unset by the no-argument constructor and filled later through
 * setters.
 */
package com.alsadex.entities;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;

public class ResultMessage {

    public static enum ResultMessageType {
        TYPE_SUCCESS, TYPE_ERROR;
    }

    private String mMessage;
    private ResultMessageType mResultMessageType;

    public ResultMessage(String mMessage, ResultMessageType mResultMessageType) {
        this.mMessage = mMessage;
        this.mResultMessageType = mResultMessageType;
    }

    public ResultMessage() {

    }

    public String getMessage() {
        return this.mMessage;
    }
    public void setMessage(String message) {
        this.mMessage = message;
    }

    public ResultMessageType getResultMessageType() {
        return this.mResultMessageType;
    }
    public void setResultMessageType(ResultMessageType resultMessageType) {
        this.mResultMessageType = resultMessageType;
    }

    /**
     * The dialog is built from the message text alone, with a null title; the result type is not
     * consulted here. Its single OK button only dismisses the dialog, and the tag lets the
     * FragmentManager find the dialog later.
     */
    public void showDialog(FragmentManager fm) {
        final CustomDialog dialog = CustomDialog.newInstance(null, this.mMessage, true);
        dialog.setPositiveButton(Application.getGoomeoString(R.string.global_ok), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show(fm, "resultmessagedialog");
    }
}
