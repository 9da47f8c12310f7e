/*
 * Declares a checked exception whose four constructors pass an optional message and cause straight
 * to Exception.
 */
package com.alsadex.libs.goomeo.widgets.slidemenu.exception;

/**
 * {@link Exception} personalisee
 */
public class SlideElementException extends Exception{
  
  /**
   * Fixed serialization version, so serialized instances stay compatible.
   */
  private static final long serialVersionUID = 1L;

  public SlideElementException() {
  }

  public SlideElementException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public SlideElementException(String detailMessage) {
    super(detailMessage);
  }

  public SlideElementException(Throwable throwable) {
    super(throwable);
  }
}
