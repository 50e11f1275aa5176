/*
 * Holds a test's id and name as Gson reads them, plus a completed-times count that the device
 * keeps itself. All three travel in a Parcel, written and read in the same order: null flag and
 * id, then name, then count.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A test (stat) that results are recorded for.
 */
public class Stat implements Parcelable {

    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;
    // counted on the device, not sent by the server
    private transient int mCompletedTimes;

    public Stat() {
    }

    protected Stat(Parcel in) {
        mId = in.readByte() == 0 ? null : in.readLong();
        mName = in.readString();
        // The count is parcelled even though transient keeps Gson from reading or writing it, so
        // it survives passing between screens; reading it last matches writeToParcel.
        mCompletedTimes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        dest.writeString(mName);
        dest.writeInt(mCompletedTimes);
    }

    public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel in) {
            return new Stat(in);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getCompletedTimes() {
        return mCompletedTimes;
    }

    /**
     * There is no range check, so any int, including a negative one, is stored as given.
     */
    public void setCompletedTimes(int completedTimes) {
        mCompletedTimes = completedTimes;
    }
}
