package com.alsadex.requesters;

import java.io.InputStream;

/**
 * A response stream with its expected length, used for progress. The length is -1 when unknown.
 */
public class StreamAndLength {

    private InputStream mStream;
    private long mLength = -1;

    public InputStream getStream() {
        return mStream;
    }

    public void setStream(InputStream stream) {
        mStream = stream;
    }

    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        mLength = length;
    }
}
