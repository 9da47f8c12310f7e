package com.alsadex.entities;

import java.io.Serializable;

/**
 * A conference vote read from the gedata of a QR code or an NFC tag, in the form
 * "type;id;title", for example "vote;12;Answer A". The whole string is what is sent back to the
 * server (getData), the type tells a vote apart and the title is shown to confirm the vote.
 */
public class ConfiVote implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mData;
    private String mType;
    private String mTitle;

    /**
     * @throws IllegalArgumentException when the data has not the three parts, or an empty type
     *                                  or title
     */
    public ConfiVote(String data) {
        if (data == null) {
            throw new IllegalArgumentException("no vote data");
        }
        // The title comes last and may itself hold ';'
        String[] parts = data.split(";", 3);
        if (parts.length < 3 || parts[0].trim().length() == 0 || parts[2].trim().length() == 0) {
            throw new IllegalArgumentException("not a vote: " + data);
        }
        mData = data;
        mType = parts[0].trim();
        mTitle = parts[2].trim();
    }

    public String getData() {
        return mData;
    }

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }
}
