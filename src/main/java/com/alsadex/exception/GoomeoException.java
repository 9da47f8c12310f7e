/*
 * Checked exception that carries an optional title, a message and a display hint saying whether to
 * show it as a popup or a toast. Every convenience constructor funnels into the four-argument one,
 * which defaults the hint to a popup.
 */
package com.alsadex.exception;

public class GoomeoException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Display hints stored in mType; the no-argument constructor leaves mType at 0, which equals
     * TYPE_POPUP.
     */
    public static final int TYPE_POPUP = 0;
    public static final int TYPE_TOAST = 1;

    private String mTitle;
    private String mMessage;
    private int mType;

    public GoomeoException() {
    }

    public GoomeoException(String title, String detailMessage, Throwable throwable) {
        this(title, detailMessage, throwable, TYPE_POPUP);
    }

    public GoomeoException(String title, String detailMessage, Throwable throwable, int type) {
        super(detailMessage, throwable);
        mTitle = title;
        mMessage = detailMessage;
        mType = type;
    }

    public GoomeoException(String title, String detailMessage) {
        this(title, detailMessage, null);
    }

    public GoomeoException(String detailMessage) {
        this(null, detailMessage, null);
    }

    public GoomeoException(String detailMessage, Throwable t) {
        this(null, detailMessage, t);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the stored message rather than the Throwable's, so it stays null after the
     * no-argument constructor.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    public int getType() {
        return mType;
    }
}
