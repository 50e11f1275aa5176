/*
 * Records one match or training entry for a player: the match id, title, date text and a status
 * object. Gson fills it from the @SerializedName keys, and Android components pass it to each
 * other as a Parcelable. The Parcel constructor reads the fields in the same order writeToParcel
 * writes them, so the two must change together.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * a class representing a PlayerMTActivity entity
 */
@SuppressWarnings("unused")
public class PlayerMTActivity implements Parcelable {

    // player match/training activities

    @SerializedName("match_id")
    private Long    mMatchId;
    @SerializedName("match_title")
    private String  mMatchTitle;
    /**
     * Kept as the raw text received; nothing in the class parses it.
     */
    @SerializedName("match_date")
    private String  mMatchDate;
    /**
     * Nested status object, parceled through writeValue/readValue rather than field by field.
     */
    @SerializedName("status")
    private PlayerMTActivityStatus mStatus;

    public PlayerMTActivity() {
    }

    /**
     * Mirrors writeToParcel: a flag byte and an optional long for the id, then two strings, then
     * the status rebuilt through readValue with its class's loader.
     */
    protected PlayerMTActivity(Parcel in) {
        mMatchId = in.readByte() == 0x00 ? null : in.readLong();
        mMatchTitle = in.readString();
        mMatchDate = in.readString();
        mStatus = (PlayerMTActivityStatus) in.readValue(PlayerMTActivityStatus.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 0x00 marks a null id; 0x01 is followed by the value.
        if (mMatchId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mMatchId);
        }
        dest.writeString(mMatchTitle);
        dest.writeString(mMatchDate);
        dest.writeValue(mStatus);
    }

    /**
     * Android locates this static field by name to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<PlayerMTActivity> CREATOR = new Parcelable.Creator<PlayerMTActivity>() {
        @Override
        public PlayerMTActivity createFromParcel(Parcel in) {
            return new PlayerMTActivity(in);
        }

        @Override
        public PlayerMTActivity[] newArray(int size) {
            return new PlayerMTActivity[size];
        }
    };

    //******************************************************************************************************
    //  Getters/Setters
    //
    public String getMatchDate() {
        return mMatchDate;
    }

    public Long getMatchId() {
        return mMatchId;
    }

    public String getMatchTitle() {
        return mMatchTitle;
    }

    public PlayerMTActivityStatus getStatus() {
        return mStatus;
    }

    public void setMatchDate(String matchDate) {
        mMatchDate = matchDate;
    }

    public void setMatchId(Long matchId) {
        mMatchId = matchId;
    }

    public void setMatchTitle(String matchTitle) {
        mMatchTitle = matchTitle;
    }

    public void setStatus(PlayerMTActivityStatus status) {
        mStatus = status;
    }

}
