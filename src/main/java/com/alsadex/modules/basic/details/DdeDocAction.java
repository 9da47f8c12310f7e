/*
 * Opens the document request dialog for a module item. It records the module type, item id, dialog
 * title and the way the user reached the item (QR code, NFC or sheet), and passes the last one to
 * the dialog as a text label.
 */
package com.alsadex.modules.basic.details;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.alsadex.libs.goomeo.actions.Action;

public class DdeDocAction extends Action {

	// Phone Mean of access to this action
	public enum DdeDocActionType {
		TYPE_QRCODE, TYPE_NFC, TYPE_SHEET
	};

	private Context mContext;
	private long mId;
	private String mType;
	private String mDialogTitle;
	private FragmentManager mFragmentManager;
	private DdeDocActionType mDdeDocActionType;

	public DdeDocAction(Context context, String type, long id, String dialogTitle, DdeDocActionType mean, FragmentManager fragmentManager) {
		mContext = context;
		mType = type;
		mId = id;
		mDialogTitle = dialogTitle;
		mFragmentManager = fragmentManager;
		this.mDdeDocActionType = mean;
	}

	@Override
	public void onClick() {

		String mean = "";
		// The enum becomes the label the dialog passes on to DdeDocTask. A null mDdeDocActionType
		// makes this switch throw a NullPointerException.
		switch (mDdeDocActionType) {
			case TYPE_NFC:
				mean = "NFC";
				break;

			case TYPE_QRCODE:
				mean = "QRCODE";
				break;

			case TYPE_SHEET:
				mean = "SHEET";
				break;
		}

		DdeDocDialog.newInstance(mType, mId, mDialogTitle, mean).show(mFragmentManager, "ddedocAction");
	}
}
