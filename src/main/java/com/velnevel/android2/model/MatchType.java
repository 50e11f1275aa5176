/*
 * Plain holder for a match type's name, id, colour and category, all kept as text. Gson fills it
 * through the @SerializedName keys, and Android components pass it to each other as a Parcelable.
 * The Parcel constructor reads the four strings in the same order writeToParcel writes them.
 * Changing one order without the other shifts every value into the wrong field.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * a class representing a match type entity
 */
@SuppressWarnings("unused")
public class MatchType implements Parcelable {

    @SerializedName("name")
    private String  mName;
    @SerializedName("id")
    private String  mId;
    /**
     * Stored exactly as delivered; the class does not parse or check its format.
     */
    @SerializedName("color")
    private String  mColor;
    @SerializedName("category")
    private String  mCategory;

    public MatchType() {
    }

    /**
     * The strings need no null flag, because writeString and readString already carry null.
     */
    protected MatchType(Parcel in) {
        mName = in.readString();
        mId = in.readString();
        mColor = in.readString();
        mCategory = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mId);
        dest.writeString(mColor);
        dest.writeString(mCategory);
    }

    /**
     * Android looks up this static field by name to recreate instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<MatchType> CREATOR = new Parcelable.Creator<MatchType>() {
        @Override
        public MatchType createFromParcel(Parcel in) {
            return new MatchType(in);
        }

        @Override
        public MatchType[] newArray(int size) {
            return new MatchType[size];
        }
    };

    //******************************************************************************************************
    //  Getters/Setters
    //
    public String getCategory() {
        return mCategory;
    }

    public String getColor() {
        return mColor;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setColor(String color) {
        mColor = color;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * method to get a string representing a Match Type
     *
     * @return a string representing a Match Type
     */
    @Override
    public String toString() {

        return "MatchType{" +
               "mName='" + mName + '\'' +
               ", mId='" + mId + '\'' +
               ", mColor='" + mColor + '\'' +
               ", mCategory='" + mCategory + '\'' +
               '}';
    }
}
