package com.alsadex.mappers.exception;

/**
 * Erreur levée lorsqu'un flux ne peut pas être mappé
 */
public class MapperException extends Exception {
    private static final long serialVersionUID = 1L;

    public MapperException(String detailMessage) {
        super(detailMessage);
    }

    public MapperException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
