package com.alsadex.mappers.exception;

/**
 * Erreur de lecture d'un flux JSON
 */
public class JsonMapperException extends MapperException {
    private static final long serialVersionUID = 1L;

    public JsonMapperException(String detailMessage) {
        super(detailMessage);
    }

    public JsonMapperException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
