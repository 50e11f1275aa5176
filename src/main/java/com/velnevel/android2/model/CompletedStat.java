/*
 * Holds one stat entry: a stat id, a player id, a numeric time, a string value and a text form of
 * the time. It can be built empty, copied from another entry, or built from all five values. For
 * parceling, the three Long fields each use a presence byte and the two strings are written
 * directly, in the same order when writing and reading.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CompletedStat implements Parcelable {
    private Long mStatId;
    private Long mPlayerId;
    private Long mTime;
    private String mValue;
    private String mTimeString;

    public CompletedStat() {}

    /**
     * Reads stat id, player id and time, each after a presence byte where 0 means null, then the
     * value and time strings. This order must match writeToParcel.
     */
    protected CompletedStat(Parcel in) {
        if (in.readByte() == 0) {
            mStatId = null;
        } else {
            mStatId = in.readLong();
        }
        if (in.readByte() == 0) {
            mPlayerId = null;
        } else {
            mPlayerId = in.readLong();
        }
        if (in.readByte() == 0) {
            mTime = null;
        } else {
            mTime = in.readLong();
        }
        mValue = in.readString();
        mTimeString = in.readString();
    }

    /**
     * Every field is a Long or a String, which are immutable, so copying the references gives a
     * fully independent copy. A null source leaves all fields null.
     */
    public CompletedStat(CompletedStat cStat) {
        if (cStat != null) {
            setStatId(cStat.getStatId());
            setPlayerId(cStat.getPlayerId());
            setTime(cStat.getTime());
            setValue(cStat.getValue());
            setTimeString(cStat.getTimeString());
        }
    }

    /**
     * The action argument is stored as the value; time and timeString are kept separately, and
     * neither is derived from the other.
     */
    public CompletedStat(Long statid, Long playerId, Long time, String action, String timeString){
        setStatId(statid);
        setPlayerId(playerId);
        setTime(time);
        setValue(action);
        setTimeString(timeString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getPlayerId() {
        return mPlayerId;
    }

    public Long getStatId() {
        return mStatId;
    }

    public Long getTime() {
        return mTime;
    }

    public String getTimeString() {
        return mTimeString;
    }

    public String getValue() {
        return mValue;
    }

    public void setPlayerId(Long playerId) {
        mPlayerId = playerId;
    }

    public void setStatId(Long statId) {
        mStatId = statId;
    }

    public void setTime(Long time) {
        mTime = time;
    }

    public void setTimeString(String timeString) {
        mTimeString = timeString;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return "CompletedStat{" +
                "mStatId=" + mStatId +
                ", mPlayerId=" + mPlayerId +
                ", mTime=" + mTime +
                ", mValue=" + mValue +
                ", mTimeString=" + mTimeString +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order and presence bytes must match the Parcel constructor.
        if (mStatId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mStatId);
        }
        if (mPlayerId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mPlayerId);
        }
        if (mTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mTime);
        }
        dest.writeString(mValue);
        dest.writeString(mTimeString);
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CompletedStat> CREATOR = new Creator<CompletedStat>() {
        @Override
        public CompletedStat createFromParcel(Parcel in) {
            return new CompletedStat(in);
        }

        @Override
        public CompletedStat[] newArray(int size) {
            return new CompletedStat[size];
        }
    };
}
