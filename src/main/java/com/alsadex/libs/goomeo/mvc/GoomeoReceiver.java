package com.alsadex.libs.goomeo.mvc;

/**
 * Holder of the Receiver type that screens declare for results sent back to them.
 */
public class GoomeoReceiver {

    /**
     * Something that receives results.
     */
    public interface Receiver {
    }
}
