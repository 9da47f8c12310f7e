package com.alsadex.requesters.exceptions;

/**
 * No network fit for the request (none, or a too slow mobile one).
 */
public class NetworkException extends Exception {

    private static final long serialVersionUID = 1L;

    public NetworkException() {
        super();
    }

    public NetworkException(String message) {
        super(message);
    }
}
