/*
 * Holds one statistic value paired with a date, both kept as strings and mapped by Gson to the
 * JSON keys "value" and "date". Parcelable support writes the two strings and reads them back in a
 * fixed order, so the record can be passed between Android components.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StatRecord implements Parcelable {

    @SerializedName("value")
    private String mValue;
    @SerializedName("date")
    private String mDate;

    public StatRecord() {
    }

    /**
     * Reads mValue and then mDate, the same order writeToParcel uses. Swapping either side would
     * put the date into the value field.
     */
    protected StatRecord(Parcel in) {
        mValue = in.readString();
        mDate = in.readString();
    }

    /*##########################################################################################
    #                                       PARCELABLE                                         #
    ##########################################################################################*/
    public static final Parcelable.Creator<StatRecord> CREATOR = new Parcelable.Creator<StatRecord>() {
        @Override
        public StatRecord createFromParcel(Parcel in) {
            return new StatRecord(in);
        }
        @Override
        public StatRecord[] newArray(int size) {
            return new StatRecord[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout that the Parcel constructor reads
        // back.
        dest.writeString(mValue);
        dest.writeString(mDate);
    }
    /*########################################################################################*/

    public String getDate() {
        return mDate;
    }

    public String getValue() {
        return mValue;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return "StatRecord{" +
                "mValue='" + mValue + '\'' +
                ", mDate='" + mDate + '\'' +
                '}';
    }
}
