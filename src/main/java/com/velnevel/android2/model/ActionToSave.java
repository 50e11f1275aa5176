/*
 * Holds one action in the form Gson writes under the keys id, player, opponent, time, matchtime
 * and position. Its Action constructor maps the tag player id to player and the tag time to
 * matchtime, and fixes time and position at 0. It parcels every field as a presence byte followed
 * by the value, in the same order for writing and reading.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActionToSave implements Parcelable {
    @SerializedName("id")
    private Long mId;
    @SerializedName("player")
    private Long mPlayer;
    @SerializedName("opponent")
    private Integer mIsOpponent;
    @SerializedName("time")
    private Long mTime;
    @SerializedName("matchtime")
    private Long mMatchTime; //time in match when tag occurred in seconds
    @SerializedName("position")
    private Long mPosition;

    public ActionToSave() {}

    /**
     * Reads id, player, opponent, time, match time and position in that order, each after a
     * presence byte where 0 means null. The order must match writeToParcel.
     */
    protected ActionToSave(Parcel in) {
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
        if (in.readByte() == 0) {
            mIsOpponent = null;
        } else {
            mIsOpponent = in.readInt();
        }
        if (in.readByte() == 0) {
            mTime = null;
        } else {
            mTime = in.readLong();
        }
        if (in.readByte() == 0) {
            mMatchTime = null;
        } else {
            mMatchTime = in.readLong();
        }
        if (in.readByte() == 0) {
            mPosition = null;
        } else {
            mPosition = in.readLong();
        }
    }

    public ActionToSave(Action action) {
        // A null action leaves all six fields null, including time and position, which are 0 in
        // the non-null case.
        if (action != null) {
            setId(action.getId());
            // For an Action with id 7, tag player 12 and tag time 95, this gives id 7, player 12,
            // matchtime 95, time 0 and position 0.
            setPlayer(action.getTagPlayerId());
            setIsOpponent(action.getIsOpponent());
            // Time and position are always 0 here whatever the source action holds. The Action's
            // string tag player position is not carried over.
            setTime(0L);
            setMatchtime(action.getTagTimeInSeconds());
            setPosition(0L);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return mId;
    }

    public Integer getIsOpponent() {
        return mIsOpponent;
    }

    public Long getMatchtime() {
        return mMatchTime;
    }

    public Long getPlayer() {
        return mPlayer;
    }

    public Long getPosition() {
        return mPosition;
    }

    public Long getTime() {
        return mTime;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setIsOpponent(Integer isOpponent) {
        mIsOpponent = isOpponent;
    }

    public void setMatchtime(Long matchtime) {
        mMatchTime = matchtime;
    }

    public void setPlayer(Long player) {
        mPlayer = player;
    }

    public void setPosition(Long position) {
        mPosition = position;
    }

    public void setTime(Long time) {
        mTime = time;
    }

    @Override
    public String toString() {
        // Player and position are printed inside quotes even though they are numbers.
        return "ActionToSave{" +
                "mId=" + mId +
                ", mPlayer='" + mPlayer + '\'' +
                ", mIsOpponent=" + mIsOpponent +
                ", mTime=" + mTime +
                ", mMatchtime=" + mMatchTime +
                ", mPosition='" + mPosition + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order and the 1/0 presence bytes must stay in step with the Parcel
        // constructor.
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
        if (mIsOpponent == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mIsOpponent);
        }
        if (mTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mTime);
        }
        if (mMatchTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mMatchTime);
        }
        if (mPosition == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mPosition);
        }
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ActionToSave> CREATOR = new Creator<ActionToSave>() {
        @Override
        public ActionToSave createFromParcel(Parcel in) {
            return new ActionToSave(in);
        }

        @Override
        public ActionToSave[] newArray(int size) {
            return new ActionToSave[size];
        }
    };
}
