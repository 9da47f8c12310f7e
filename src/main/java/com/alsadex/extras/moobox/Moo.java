package com.alsadex.extras.moobox;

import java.io.Serializable;

/**
 * One item of R.array.moobox, written "id;image;thumb;sound": the speaker opened by a tap on the
 * image (a negative id means none), then the raw resource names of the image, its thumbnail and
 * its sound.
 */
public class Moo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long mId;
    private String mImage;
    private String mThumb;
    private String mSound;

    /**
     * @throws IllegalArgumentException when the item has not its four parts or a bad id
     */
    public Moo(String item) {
        String[] parts = item.split(";");
        if (parts.length != 4) {
            throw new IllegalArgumentException("bad moo: " + item);
        }
        mId = Long.parseLong(parts[0].trim());
        mImage = parts[1].trim();
        mThumb = parts[2].trim();
        mSound = parts[3].trim();
    }

    public long getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getThumb() {
        return mThumb;
    }

    public String getSound() {
        return mSound;
    }
}
