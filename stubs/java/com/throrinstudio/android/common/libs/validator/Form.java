// Small stand-in written for this project from its callers, not the original Android-Validator library.
package com.throrinstudio.android.common.libs.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of validates. validate() runs every one of them, so all wrong fields show their error,
 * and is true only when all pass.
 */
public class Form {

	private List<AbstractValidate> mValidates = new ArrayList<AbstractValidate>();

	public void addValidates(AbstractValidate validate) {
		mValidates.add(validate);
	}

	public boolean validate() {
		boolean result = true;
		for (AbstractValidate validate : mValidates) {
			result = validate.validate() && result;
		}
		return result;
	}
}
