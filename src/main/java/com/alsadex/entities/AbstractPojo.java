package com.alsadex.entities;

import android.os.Parcelable;

/**
 * Base class of the greenDAO entities. Each entity writes and reads its own fields as a
 * Parcelable; this class adds no bean property, so Jackson maps the subclasses field for field.
 */
public abstract class AbstractPojo implements Parcelable {
}
