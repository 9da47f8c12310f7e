// Small stand-in written for this project from its callers, not the original Android-Validator library.
package com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;

import com.alsadex.ecommercema.R;
import com.throrinstudio.android.common.libs.validator.AbstractValidator;

import java.util.regex.Pattern;

/**
 * Refuses a malformed web address: an optional http(s) scheme, a dotted host name, then an
 * optional port and path. An empty value passes.
 */
public class UrlValidator extends AbstractValidator {

	private static final Pattern URL = Pattern.compile(
			"((?i)https?://)?[a-zA-Z0-9]([a-zA-Z0-9\\-]*[a-zA-Z0-9])?(\\.[a-zA-Z0-9]([a-zA-Z0-9\\-]*[a-zA-Z0-9])?)+(:[0-9]{1,5})?([/?#]\\S*)?");

	public UrlValidator(Context c) {
		super(c, R.string.validator_url);
	}

	@Override
	public boolean isValid(String value) {
		if (value == null || value.trim().length() == 0) {
			return true;
		}
		return URL.matcher(value.trim()).matches();
	}
}
