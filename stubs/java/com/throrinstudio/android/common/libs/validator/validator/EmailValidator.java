// Small stand-in written for this project from its callers, not the original Android-Validator library.
package com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;

import com.alsadex.ecommercema.R;
import com.throrinstudio.android.common.libs.validator.AbstractValidator;

import java.util.regex.Pattern;

/**
 * Refuses a malformed e-mail address. An empty value passes: NotEmptyValidator is added where
 * the field is required.
 */
public class EmailValidator extends AbstractValidator {

	private static final Pattern EMAIL = Pattern.compile(
			"[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	public EmailValidator(Context c) {
		super(c, R.string.validator_email);
	}

	@Override
	public boolean isValid(String value) {
		if (value == null || value.trim().length() == 0) {
			return true;
		}
		return EMAIL.matcher(value.trim()).matches();
	}
}
