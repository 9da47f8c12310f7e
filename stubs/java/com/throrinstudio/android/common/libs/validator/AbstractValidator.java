// Small stand-in written for this project from its callers, not the original Android-Validator library.
package com.throrinstudio.android.common.libs.validator;

import android.content.Context;

/**
 * One rule on a text value. Its message is shown as the field's error when the rule fails.
 */
public abstract class AbstractValidator {

	protected Context mContext;
	private int mMessageRes;

	public AbstractValidator(Context c, int messageRes) {
		mContext = c;
		mMessageRes = messageRes;
	}

	public abstract boolean isValid(String value);

	public String getMessage() {
		return mContext.getString(mMessageRes);
	}
}
