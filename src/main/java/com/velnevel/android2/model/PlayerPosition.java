/*
 * Holds a position's id and name as Gson reads them from the "id" and "name" keys, and carries
 * both between Android components in a Parcel. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them: a null flag, then the id, then the name.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A playing position a player can be given.
 */
public class PlayerPosition implements Parcelable {

    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;

    public PlayerPosition() {
    }

    protected PlayerPosition(Parcel in) {
        // A leading byte of 0 marks a null id, because a Long can't be written as a plain long;
        // this must stay in step with the flag that writeToParcel writes.
        mId = in.readByte() == 0 ? null : in.readLong();
        mName = in.readString();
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
    }

    public static final Parcelable.Creator<PlayerPosition> CREATOR = new Parcelable.Creator<PlayerPosition>() {
        @Override
        public PlayerPosition createFromParcel(Parcel in) {
            return new PlayerPosition(in);
        }

        @Override
        public PlayerPosition[] newArray(int size) {
            return new PlayerPosition[size];
        }
    };

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
