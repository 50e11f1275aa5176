/*
 * Holds a player id and a status id that go to JSON as id and status. An instance can be built
 * empty or from a Player, taking the player's id and the id of its PlayerStatus. Both fields are
 * nullable Longs, and each is parceled as a presence byte followed by an optional long, with the
 * id first.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The model class for information of a Player to save.
 *
 * Fields:
 * mId      - The id of a Player.
 * mStatus  - The status id of a Player.
 */
public class PlayerToSave implements Parcelable {

    @SerializedName("id")
    private Long mId;
    /**
     * Holds only the numeric id of the status, not a PlayerStatus object.
     */
    @SerializedName("status")
    private Long mStatus;

    public PlayerToSave() {
    }

    /**
     * A null player leaves both fields null, and a player without a status gives a null status id.
     * For example, a player with id 7 whose status has id 3 yields id 7 and status 3.
     */
    public PlayerToSave(Player player) {
        if (player != null) {
            setId(player.getId());
            setStatus((player.getPlayerStatus() != null)
                    ? player.getPlayerStatus().getId()
                    : null);
        }
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Long getStatus() {
        return mStatus;
    }

    public void setStatus(Long status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        return "PlayerToSave{" +
                "mId=" + mId +
                ", mStatus=" + mStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A byte of 0 marks a null value, and a byte of 1 is followed by the long. The id is
        // written before the status.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mId);
        }
        if (mStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mStatus);
        }
    }

    protected PlayerToSave(Parcel in) {
        // Reads the id and then the status, each gated by its own presence byte, matching the
        // write order.
        this.mId = in.readByte() == 0
                ? null
                : in.readLong();
        this.mStatus = in.readByte() == 0
                ? null
                : in.readLong();
    }

    public static final Creator<PlayerToSave> CREATOR = new Creator<PlayerToSave>() {
        @Override
        public PlayerToSave createFromParcel(Parcel source) {
            return new PlayerToSave(source);
        }

        @Override
        public PlayerToSave[] newArray(int size) {
            return new PlayerToSave[size];
        }
    };

}
