// Small stand-in written for this project from its callers, not the original Android-Validator library.
package com.throrinstudio.android.common.libs.validator.validate;

import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.throrinstudio.android.common.libs.validator.AbstractValidate;

/**
 * At least one of two fields must be filled. When both are empty, both show the error.
 */
public class OrTwoRequiredValidate extends AbstractValidate {

	private TextView mField1;
	private TextView mField2;

	public OrTwoRequiredValidate(TextView field1, TextView field2) {
		mField1 = field1;
		mField2 = field2;
	}

	@Override
	public boolean validate() {
		if (isFilled(mField1) || isFilled(mField2)) {
			mField1.setError(null);
			mField2.setError(null);
			return true;
		}
		String message = mField1.getContext().getString(R.string.validator_or_two_required);
		mField1.setError(message);
		mField2.setError(message);
		return false;
	}

	private static boolean isFilled(TextView field) {
		return field.getText() != null && field.getText().toString().trim().length() > 0;
	}
}
