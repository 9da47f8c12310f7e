// Small stand-in written for this project from its callers, not the original Android-Validator library.
package com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;

import com.alsadex.ecommercema.R;
import com.throrinstudio.android.common.libs.validator.AbstractValidator;

/**
 * Refuses an empty value (spaces only count as empty).
 */
public class NotEmptyValidator extends AbstractValidator {

	public NotEmptyValidator(Context c) {
		super(c, R.string.validator_empty);
	}

	@Override
	public boolean isValid(String value) {
		return value != null && value.trim().length() > 0;
	}
}
