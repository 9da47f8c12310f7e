// Small stand-in written for this project from its callers, not the original Android-Validator library.
package com.throrinstudio.android.common.libs.validator;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Validators of one field, run in the order they were added. The first one that fails sets its
 * message as the field's error.
 */
public class Validate extends AbstractValidate {

	private TextView mSource;
	private List<AbstractValidator> mValidators = new ArrayList<AbstractValidator>();

	public Validate(TextView source) {
		mSource = source;
	}

	public void addValidator(AbstractValidator validator) {
		mValidators.add(validator);
	}

	@Override
	public boolean validate() {
		String value = mSource.getText() == null ? "" : mSource.getText().toString();
		for (AbstractValidator validator : mValidators) {
			if (!validator.isValid(value)) {
				mSource.setError(validator.getMessage());
				return false;
			}
		}
		mSource.setError(null);
		return true;
	}
}
