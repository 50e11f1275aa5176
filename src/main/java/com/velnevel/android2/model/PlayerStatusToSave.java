/*
 * Pairs a player id with a PlayerStatus to describe a status change that should be stored. The
 * two-argument constructor stores a fresh copy made by PlayerStatus's copy constructor, so later
 * edits to the caller's status do not reach it. In a Parcel, the id uses a presence byte and the
 * status is written with writeValue.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The model class for info to save when the status of a Player changes.
 *
 * Fields:
 * mPlayerId     - The id of the Player.
 * mPlayerStatus - The PlayerStatus object.
 */
public class PlayerStatusToSave implements Parcelable {

    private Long mPlayerId;
    private PlayerStatus mPlayerStatus;

    public PlayerStatusToSave() {
    }

    public PlayerStatusToSave(Long playerId, PlayerStatus playerStatus) {
        setPlayerId(playerId);
        // Wraps even a null status in a new PlayerStatus, so after this constructor mPlayerStatus
        // is not null, though all of its fields may be. The copy drops the match title.
        setPlayerStatus(new PlayerStatus(playerStatus));
    }

    public Long getPlayerId() {
        return mPlayerId;
    }

    public void setPlayerId(Long playerId) {
        mPlayerId = playerId;
    }

    public PlayerStatus getPlayerStatus() {
        return mPlayerStatus;
    }

    /**
     * Stores the given reference as is, unlike the two-argument constructor, which stores a copy.
     */
    public void setPlayerStatus(PlayerStatus playerStatus) {
        mPlayerStatus = playerStatus;
    }

    @Override
    public String toString() {
        return "PlayerStatusToSave{" +
                "mPlayerId=" + mPlayerId +
                ", mPlayerStatus=" + mPlayerStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mPlayerId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mPlayerId);
        }
        // writeValue accepts null and records the Parcelable's class, which readValue needs in
        // order to find the matching CREATOR.
        dest.writeValue(this.mPlayerStatus);
    }

    protected PlayerStatusToSave(Parcel in) {
        this.mPlayerId = in.readByte() == 0
                ? null
                : in.readLong();
        // The PlayerStatus class loader lets readValue resolve the recorded class, and the cast
        // matches what writeToParcel wrote.
        this.mPlayerStatus = (PlayerStatus) in.readValue(PlayerStatus.class.getClassLoader());
    }

    public static final Creator<PlayerStatusToSave> CREATOR = new Creator<PlayerStatusToSave>() {
        @Override
        public PlayerStatusToSave createFromParcel(Parcel source) {
            return new PlayerStatusToSave(source);
        }

        @Override
        public PlayerStatusToSave[] newArray(int size) {
            return new PlayerStatusToSave[size];
        }
    };

}
