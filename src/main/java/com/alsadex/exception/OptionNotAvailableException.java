/*
 * Checked exception with no message or cause, named for an option that cannot be used.
 */
package com.alsadex.exception;

public class OptionNotAvailableException extends Exception {
    public OptionNotAvailableException() {
        super();
    }
}
