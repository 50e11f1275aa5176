/*
 * Holds an activity status made of an id, a name and a color, filled by Gson from the JSON keys
 * id, name and color. It can also be passed between Android components as a Parcelable. The parcel
 * holds a presence byte for the id, then the name and color strings, and the Parcel constructor
 * must read them back in that same order.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The model class for the status of a player activity.
 *
 * Fields:
 * mId              - The id of the status.
 * mName            - The name of the status.
 * mColor           - The color of the status.
 */
public class PlayerMTActivityStatus implements Parcelable {

    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("color")
    private String mColor;

    public PlayerMTActivityStatus() { }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Adds a leading "#" when the stored color lacks one, so "FF0000" returns "#FF0000" while
     * "#FF0000" is returned unchanged. Null stays null. With no length check here, an empty string
     * returns "#". The stored field itself is never changed.
     */
    public String getColor() {
        if (mColor != null && !mColor.startsWith("#"))
            return "#" + mColor;
        else
            return mColor;
    }

    public void setColor(String color) {
        mColor = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no nullable long, so a byte of 0 marks a null id and a byte of 1 means a
        // long follows.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        dest.writeString(mName);
        dest.writeString(mColor);
    }

    protected PlayerMTActivityStatus(Parcel in) {
        // Reads the presence byte first and reads a long only when it is non-zero, mirroring
        // writeToParcel.
        mId = in.readByte() == 0 ? null : in.readLong();
        mName = in.readString();
        mColor = in.readString();
    }

    /**
     * The Android framework looks up this static field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<PlayerMTActivityStatus> CREATOR = new Creator<PlayerMTActivityStatus>() {
        @Override
        public PlayerMTActivityStatus createFromParcel(Parcel in) {
            return new PlayerMTActivityStatus(in);
        }

        @Override
        public PlayerMTActivityStatus[] newArray(int size) {
            return new PlayerMTActivityStatus[size];
        }
    };

}
