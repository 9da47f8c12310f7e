// Small stand-in written for this project from its callers, not the original Android-Validator library.
package com.throrinstudio.android.common.libs.validator;

/**
 * Something a Form can check: one field with its validators, or a rule on several fields.
 */
public abstract class AbstractValidate {

	/**
	 * Checks the field(s), sets or clears their error, and returns true when valid.
	 */
	public abstract boolean validate();
}
