package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A day of the programme: the start date of one item of that day and the number of items on that
 * day. Passed to the day fragments as a Parcelable argument.
 */
public class ScheduleDate implements Parcelable {

    private Date mDate;
    private int  mCount;

    public ScheduleDate(Date date, int count) {
        mDate = date;
        mCount = count;
    }

    public Date getDate() {
        return mDate;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * @return the date in milliseconds, 0 when there is no date
     */
    public long getMilliseconds() {
        return mDate == null ? 0 : mDate.getTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mDate == null ? Long.MIN_VALUE : mDate.getTime());
        out.writeInt(mCount);
    }

    private ScheduleDate(Parcel in) {
        long time = in.readLong();
        mDate = time == Long.MIN_VALUE ? null : new Date(time);
        mCount = in.readInt();
    }

    public static final Parcelable.Creator<ScheduleDate> CREATOR = new Parcelable.Creator<ScheduleDate>() {
        public ScheduleDate createFromParcel(Parcel in) {
            return new ScheduleDate(in);
        }

        public ScheduleDate[] newArray(int size) {
            return new ScheduleDate[size];
        }
    };
}
