/*
 * Holds two nullable Long values taken from the JSON keys team and opposing_team. It is passed
 * between components as a Parcelable. Each value is parceled as a presence byte followed by an
 * optional long, with team first, and the Parcel constructor reads them back in that same order.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The model class for the possession of a team and its opposing team.
 *
 * Fields:
 * mTeam        - The team.
 * mOpposingTeam- The opposing team.
 */
public class Possession implements Parcelable {

    @SerializedName("team")
    private Long mTeam;
    @SerializedName("opposing_team")
    private Long mOpposingTeam;

    public Possession() { }

    public Long getTeam() {
        return mTeam;
    }

    public void setTeam(Long team) {
        mTeam = team;
    }

    public Long getOpposingTeam() {
        return mOpposingTeam;
    }

    public void setOpposingTeam(Long opposingTeam) {
        mOpposingTeam = opposingTeam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A byte of 0 marks null, and a byte of 1 is followed by the value. Team is written before
        // the opposing team.
        if (mTeam == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mTeam);
        }
        if (mOpposingTeam == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mOpposingTeam);
        }
    }

    protected Possession(Parcel in) {
        // The opposing team value follows the team value, so the two reads must stay in this
        // order.
        this.mTeam = in.readByte() == 0
                ? null
                : in.readLong();
        this.mOpposingTeam = in.readByte() == 0
                ? null
                : in.readLong();
    }

    public static final Creator<Possession> CREATOR = new Creator<Possession>() {
        @Override
        public Possession createFromParcel(Parcel source) {
            return new Possession(source);
        }

        @Override
        public Possession[] newArray(int size) {
            return new Possession[size];
        }
    };

}
