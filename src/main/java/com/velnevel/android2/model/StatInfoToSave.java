/*
 * Wraps a list of StatToSave entries mapped from the JSON key stats. In a Parcel it writes a
 * presence byte followed by the list. The Parcel constructor creates a new ArrayList only when
 * that byte is 1 and otherwise leaves the field null, so a null list and an empty list stay
 * distinct.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The model class for information of statistics to save.
 *
 * Fields:
 * mStats   - A list of the statistics to save.
 */
public class StatInfoToSave implements Parcelable {

    @SerializedName("stats")
    private List<StatToSave> mStats;

    public StatInfoToSave() {
    }

    public List<StatToSave> getStats() {
        return mStats;
    }

    public void setStats(List<StatToSave> stats) {
        mStats = stats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mStats == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes each element with writeValue, so every entry must be a type that a
            // Parcel can hold.
            dest.writeList(this.mStats);
        }
    }

    protected StatInfoToSave(Parcel in) {
        if (in.readByte() == 1) {
            // readList appends into an existing list, so the list is created first. The StatToSave
            // class loader lets readList resolve each element's type.
            mStats = new ArrayList();
            in.readList(this.mStats, StatToSave.class.getClassLoader());
        } else {
            mStats = null;
        }
    }

    public static final Creator<StatInfoToSave> CREATOR = new Creator<StatInfoToSave>() {
        @Override
        public StatInfoToSave createFromParcel(Parcel source) {
            return new StatInfoToSave(source);
        }

        @Override
        public StatInfoToSave[] newArray(int size) {
            return new StatInfoToSave[size];
        }
    };

}
