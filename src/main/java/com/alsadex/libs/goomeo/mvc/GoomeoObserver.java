package com.alsadex.libs.goomeo.mvc;

/**
 * Empty interface that represents an observer of an {@link GoomeoObservable observable}.<br>
 *
 */
public interface GoomeoObserver {}
