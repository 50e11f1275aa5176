/*
 * Carries one statistic to be saved: an id, a player id, a string value and a time, each mapped to
 * a Gson key. It can be built empty, from a Parcel, or from a CompletedStat, whose time is divided
 * by 1000 on the way in. Parceling stores each nullable Long behind a one-byte presence flag, so
 * the write side and the read side must handle the fields in the same order.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StatToSave implements Parcelable {

    @SerializedName("id")
    private Long mId;
    @SerializedName("player")
    private Long mPlayer;
    @SerializedName("value")
    private String mValue;
    @SerializedName("time")
    private Long mTime;

    public StatToSave() {
    }

    /**
     * Mirrors writeToParcel. For each Long, a flag byte of 0 means null and no long follows; any
     * other flag means the long is read next. mValue is read as a plain string between mPlayer and
     * mTime.
     */
    public StatToSave(Parcel in) {
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        if (in.readByte() == 0) {
            mPlayer = null;
        } else {
            mPlayer = in.readLong();
        }
        mValue = in.readString();
        if (in.readByte() == 0) {
            mTime = null;
        } else {
            mTime = in.readLong();
        }
    }

    public StatToSave(final CompletedStat completedStat) {
        super();
        // A null CompletedStat leaves every field null, as the no-argument constructor would.
        if (completedStat != null) {
            this.setId(completedStat.getStatId());
            this.setPlayer(completedStat.getPlayerId());
            this.setValue(completedStat.getValue());
            // Integer division drops the remainder, so a time of 12345 is stored as 12. A null
            // time stays null instead of failing on unboxing.
            this.setTime(completedStat.getTime() != null ? Long.valueOf(completedStat.getTime() / 1000) : completedStat.getTime());
        }
    }

    /*##########################################################################################
    #                                       PARCELABLE                                         #
    ##########################################################################################*/
    public static final Parcelable.Creator<StatToSave> CREATOR = new Parcelable.Creator<StatToSave>() {
        @Override
        public StatToSave createFromParcel(Parcel in) {
            return new StatToSave(in);
        }
        @Override
        public StatToSave[] newArray(int size) {
            return new StatToSave[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes flag 1 plus the value, or flag 0 alone, so null Longs survive the round trip
        // instead of throwing on unboxing.
        if (mId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mId);
        }
        if (mPlayer == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mPlayer);
        }
        dest.writeString(mValue);
        if (mTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mTime);
        }
    }
    /*########################################################################################*/

    public Long getId() {
        return mId;
    }

    public Long getPlayer() {
        return mPlayer;
    }

    public Long getTime() {
        return mTime;
    }

    public String getValue() {
        return mValue;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setPlayer(Long player) {
        mPlayer = player;
    }

    public void setTime(Long time) {
        mTime = time;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return "StatToSave{" +
                "mId=" + mId +
                ", mPlayer=" + mPlayer +
                ", mValue='" + mValue + '\'' +
                ", mTime='" + mTime + '\'' +
                '}';
    }
}
