/*
 * Carries one result value and its display color as strings, filled by Gson from the keys value
 * and color. It is passed between Android components as a Parcelable, written and read as two
 * strings in the order value, then color.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The model class for a Result of a Player.
 *
 * Fields:
 * mValue       - The value of a Result.
 * mColor       - The color of a Result.
 */
public class PlayerResult implements Parcelable {

    @SerializedName("value")
    private String mValue;
    @SerializedName("color")
    private String mColor;

    public PlayerResult() { }

    public String getValue() { return mValue; }

    /**
     * Prefixes "#" only when a non-null color lacks one, so "00AA00" gives "#00AA00". A null color
     * is returned as null, and the field is left untouched.
     */
    public String getColor() {
        if (mColor != null && !mColor.startsWith("#"))
            return "#" + mColor;
        else
            return mColor;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public void setColor(String color) {
        this.mColor = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads value first and then color, so this order must stay in step
        // with it.
        dest.writeString(this.mValue);
        dest.writeString(this.mColor);
    }

    protected PlayerResult(Parcel in) {
        this.mValue = in.readString();
        this.mColor = in.readString();
    }

    public static final Creator<PlayerResult> CREATOR = new Creator<PlayerResult>() {
        @Override
        public PlayerResult createFromParcel(Parcel source) {
            return new PlayerResult(source);
        }

        @Override
        public PlayerResult[] newArray(int size) {
            return new PlayerResult[size];
        }
    };

}
