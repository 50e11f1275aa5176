/*
 * Groups a list of actions, a list of players and a possession object that Gson writes under the
 * keys actions, players and possession. In a parcel, each list is preceded by a 0x01/0 flag, and
 * possession goes through writeValue, which records the value's type and handles null without a
 * separate flag.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoToSave implements Parcelable {
    @SerializedName("actions")
    private List<ActionToSave> mActions;
    @SerializedName("players")
    private List<PlayerToSave> mPlayers;
    @SerializedName("possession")
    private Possession mPossession;

    public MatchInfoToSave() {}

    /**
     * Reads the actions list, the players list and then possession, matching writeToParcel's
     * order. A 0 flag yields null, and an empty list comes back empty.
     */
    protected MatchInfoToSave(Parcel in) {
        if (in.readByte() == 0x01) {
            mActions = new ArrayList<ActionToSave>();
            in.readList(mActions, ActionToSave.class.getClassLoader());
        } else {
            mActions = null;
        }
        if (in.readByte() == 0x01) {
            mPlayers = new ArrayList<PlayerToSave>();
            in.readList(mPlayers, PlayerToSave.class.getClassLoader());
        } else {
            mPlayers = null;
        }
        // readValue gives null when null was written; otherwise the result is cast to Possession.
        mPossession = (Possession) in.readValue(Possession.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ActionToSave> getActions() {
        return mActions;
    }

    public List<PlayerToSave> getPlayers() {
        return mPlayers;
    }

    public Possession getPossession() {
        return mPossession;
    }

    public void setActions(List<ActionToSave> actions) {
        mActions = actions;
    }

    public void setPlayers(List<PlayerToSave> players) {
        mPlayers = players;
    }

    public void setPossession(Possession possession) {
        mPossession = possession;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mActions == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mActions);
        }
        if (mPlayers == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mPlayers);
        }
        // Possession must be a type Parcel.writeValue accepts, such as a Parcelable, or the write
        // fails at runtime.
        dest.writeValue(mPossession);
    }

    public static final Creator<MatchInfoToSave> CREATOR = new Creator<MatchInfoToSave>() {
        @Override
        public MatchInfoToSave createFromParcel(Parcel in) {
            return new MatchInfoToSave(in);
        }

        @Override
        public MatchInfoToSave[] newArray(int size) {
            return new MatchInfoToSave[size];
        }
    };
}
