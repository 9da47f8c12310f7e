/*
 * Holds the answer of an update check as four nullable strings with bean accessors for Jackson,
 * and passes it between components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of the update check, read by Jackson: the address of the update file, the message shown
 * to the user, its size in ko, and an error text when the check failed.
 */
public class UpdateMessage implements Parcelable {

    private String file;
    private String message;
    private String size;
    private String error;

    public UpdateMessage() {
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue tags each value with its type, so a null field comes back as null. The order
        // file, message, size, error must stay the same as in the reading constructor, or the
        // fields are swapped.
        out.writeValue(file);
        out.writeValue(message);
        out.writeValue(size);
        out.writeValue(error);
    }

    private UpdateMessage(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        file = (String) in.readValue(cl);
        message = (String) in.readValue(cl);
        size = (String) in.readValue(cl);
        error = (String) in.readValue(cl);
    }

    public static final Parcelable.Creator<UpdateMessage> CREATOR = new Parcelable.Creator<UpdateMessage>() {
        public UpdateMessage createFromParcel(Parcel in) {
            return new UpdateMessage(in);
        }

        public UpdateMessage[] newArray(int size) {
            return new UpdateMessage[size];
        }
    };
}
