/*
 * Records a player's status within a match: the player id, the status id, the last update time as
 * a string, and the status name and color, all mapped from JSON keys by Gson. As a Parcelable,
 * each of the two nullable ids is written as a presence byte and an optional long, with the player
 * id first. The three strings follow in a fixed order, and the Parcel constructor reads them back
 * in that same order.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The model class for a Player status in a match.
 *
 * Fields:
 * mPlayerId    - The id of the Player.
 * mStatusId    - The Id of the Player status in a match.
 * mUpdatedAt   - The date and time for the last status update.
 * mName        - The name of a status.
 * mColor       - The color of a status.
 */
public class PlayerStatusForMatch implements Parcelable {

    @SerializedName("player_id")
    private Long   mPlayerId;
    @SerializedName("status_id")
    private Long   mStatusId;
    /**
     * Kept as the raw string from JSON; nothing in this class parses it into a date.
     */
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("name")
    private String mName;
    @SerializedName("color")
    private String mColor;

    public PlayerStatusForMatch() { }

    public Long getPlayerId() {
        return mPlayerId;
    }

    public Long getStatusId() {
        return mStatusId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getName() {
        return mName;
    }

    public String getColor() {
        // Adds "#" only to non-empty colors that lack it, so "1E90FF" gives "#1E90FF". Empty and
        // null values are returned unchanged.
        if (mColor != null && mColor.length() > 0 && !mColor.startsWith("#"))
            return "#" + mColor;
        else
            return mColor;
    }

    public void setPlayerId(Long mPlayerId) {
        this.mPlayerId = mPlayerId;
    }

    public void setStatusId(Long statusId) {
        this.mStatusId = statusId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.mUpdatedAt = updatedAt;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setColor(String color) {
        this.mColor = color;
    }

    @Override
    public String toString() {
        // Shows the stored color without the "#" prefix that getColor would add.
        return "PlayerStatus{" +
                "mPlayerId=" + mPlayerId +
                ", mStatusId='" + mStatusId + '\'' +
                ", mUpdatedAt='" + mUpdatedAt + '\'' +
                ", mName='" + mName + '\'' +
                ", mColor='" + mColor + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Long is written as 0 when null, or as 1 followed by the value, with the
        // player id written before the status id.
        if (mPlayerId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mPlayerId);
        }
        if (mStatusId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mStatusId);
        }
        dest.writeString(this.mUpdatedAt);
        dest.writeString(this.mName);
        dest.writeString(this.mColor);
    }

    protected PlayerStatusForMatch(Parcel in) {
        // Reads the player id and then the status id, each gated by its own presence byte. Reading
        // them in the other order would swap the two ids.
        this.mPlayerId = in.readByte() == 0
                ? null
                : in.readLong();
        this.mStatusId = in.readByte() == 0
                ? null
                : in.readLong();
        // Reads the strings as updated time, name, then color, the order writeToParcel used.
        this.mUpdatedAt = in.readString();
        this.mName = in.readString();
        this.mColor = in.readString();
    }

    public static final Creator<PlayerStatusForMatch> CREATOR = new Creator<PlayerStatusForMatch>() {
        @Override
        public PlayerStatusForMatch createFromParcel(Parcel source) {
            return new PlayerStatusForMatch(source);
        }

        @Override
        public PlayerStatusForMatch[] newArray(int size) {
            return new PlayerStatusForMatch[size];
        }
    };

}
