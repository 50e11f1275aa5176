/*
 * Carries one pair of strings, "value" and "date", read from JSON by Gson. It implements
 * Parcelable, so an instance can be written into an Android Parcel and rebuilt through CREATOR.
 */
package com.velnevel.android2.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResponseRecord implements Parcelable {

    @SerializedName("value")
    private String mValue;
    @SerializedName("date")
    private String mDate;

    /**
     * The empty constructor gives Gson and callers an instance they can fill in afterwards, either
     * through reflection or through the setters.
     */
    public ResponseRecord() {

    }

    /**
     * Reads the two strings in the same order that writeToParcel writes them, value first and then
     * date. Changing the order on only one side would swap the two fields on restore.
     */
    protected ResponseRecord(Parcel in) {
        mValue = in.readString();
        mDate = in.readString();
    }

    public static final Creator<ResponseRecord> CREATOR = new Creator<ResponseRecord>() {
        @Override
        public ResponseRecord createFromParcel(Parcel in) {
            return new ResponseRecord(in);
        }

        @Override
        public ResponseRecord[] newArray(int size) {
            return new ResponseRecord[size];
        }
    };

    public String getDate() {
        return mDate;
    }

    public String getValue() {
        return mValue;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mValue);
        dest.writeString(mDate);
    }
}
