/*
 * Stores contact fields given at construction. On click it opens the device's add-contact screen
 * prefilled with them, but only when a contacts app is present.
 */
package com.alsadex.modules.basic.details;

import android.content.Context;
import android.content.Intent;

import com.alsadex.libs.goomeo.actions.Action;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;

public class AddContactAction extends Action {

	private Context mContext;

	private String mName;
	private String mCompany;
	private String mEmail;
	private String mPhone;
	private String mAddress;
	private String mPosition;
	private String mWebsite;

	public AddContactAction(Context context, String name, String company, String email,
			String phone, String address, String position, String website) {
		mContext = context;
		mName = name;
		mCompany = company;
		mEmail = email;
		mPhone = phone;
		mAddress = address;
		mPosition = position;
		mWebsite = website;
	}

	@Override
	public void onClick() {

		if (InformationsContent.hasContactApp(mContext)) {
			// IntentUtils builds the intent from the stored fields in the order shown.
			final Intent intent = IntentUtils.makeAddContactIntent(mName, mCompany, mEmail, mPhone, mAddress, mPosition, mWebsite);
			mContext.startActivity(intent);
		}

	}

}
