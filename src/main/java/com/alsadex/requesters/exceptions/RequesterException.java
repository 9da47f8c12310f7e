package com.alsadex.requesters.exceptions;

/**
 * A request could not be built, sent or read.
 */
public class RequesterException extends Exception {

    private static final long serialVersionUID = 1L;

    public RequesterException(String message) {
        super(message);
    }

    public RequesterException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequesterException(Throwable cause) {
        super(cause);
    }
}
