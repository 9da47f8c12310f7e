package com.alsadex.libs.zxing;

import android.provider.ContactsContract;

/**
 * What QRCodeEncoder reads from its intent: the ENCODE_TYPE values and the keys of a contact's
 * ENCODE_DATA bundle.
 */
public final class Contents {

	private Contents() {
	}

	public static final class Type {

		/**
		 * ENCODE_DATA is a String, encoded as is.
		 */
		public static final String TEXT = "TEXT_TYPE";

		/**
		 * ENCODE_DATA is a Bundle of contact fields, encoded as a vCard.
		 */
		public static final String CONTACT = "CONTACT_TYPE";

		private Type() {
		}
	}

	/**
	 * Keys of a contact's phone numbers, first one first.
	 */
	public static final String[] PHONE_KEYS = {
			ContactsContract.Intents.Insert.PHONE,
			ContactsContract.Intents.Insert.SECONDARY_PHONE,
			ContactsContract.Intents.Insert.TERTIARY_PHONE
	};

	/**
	 * Keys of a contact's e-mail addresses, first one first.
	 */
	public static final String[] EMAIL_KEYS = {
			ContactsContract.Intents.Insert.EMAIL,
			ContactsContract.Intents.Insert.SECONDARY_EMAIL,
			ContactsContract.Intents.Insert.TERTIARY_EMAIL
	};
}
