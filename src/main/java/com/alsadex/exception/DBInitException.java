/*
 * Checked exception that carries a message and the wrapped cause, named for database set-up
 * failures.
 */
package com.alsadex.exception;

public class DBInitException extends Exception {
    public DBInitException(String detailMessage, Exception throwable) {
        super(detailMessage, throwable);
    }
}
