/*
 * Represents a player status with an id, a name and a color read from JSON, plus a match title
 * that Gson skips because the field is transient. An instance can be created empty, from explicit
 * values, or as a copy of another status. Unlike JSON, the parcel form includes the match title.
 * The layout is an id presence byte, an optional long, then the name, color and match title
 * strings.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The model class for the status of a Player.
 *
 * Fields:
 * mId              - The id of a status.
 * mName            - The Name of a status.
 * mColor           - The color of a status.
 * mMatchTitle      - The match title of a status (not serialized to JSON).
 */
public class PlayerStatus implements Parcelable {

    @SerializedName("id")
    private Long   mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("color")
    private String mColor;
    /**
     * Because the field is transient, Gson neither fills nor writes it. It gets a value only
     * through setMatchTitle or the Parcel constructor.
     */
    private transient String mMatchTitle;

    public PlayerStatus() {
    }

    /**
     * Copies the id, the name and the color, but not the match title. The color goes through
     * getColor, so a stored "00FF00" arrives in the copy as "#00FF00". A null source leaves every
     * field null.
     */
    public PlayerStatus(PlayerStatus originalStatus) {
        if (originalStatus != null) {
            setId(originalStatus.getId());
            setName(originalStatus.getName());
            setColor(originalStatus.getColor());
        }
    }

    public PlayerStatus(Long id, String name, String color) {
        setId(id);
        setName(name);
        setColor(color);
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getColor() {
        // Only non-empty colors without a "#" get the prefix: "ABC" gives "#ABC", while "" and
        // null are returned as they are.
        if (mColor != null && mColor.length() > 0 && !mColor.startsWith("#"))
            return "#" + mColor;
        else
            return mColor;
    }

    public void setColor(String color) {
        mColor = color;
    }

    public String getMatchTitle() {
        return mMatchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        mMatchTitle = matchTitle;
    }

    @Override
    public String toString() {
        return "PlayerStatus{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mColor='" + mColor + '\'' +
                ", mMatchTitle='" + mMatchTitle + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A byte of 0 marks a null id, and a byte of 1 is followed by the id as a long.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mId);
        }
        dest.writeString(this.mName);
        dest.writeString(this.mColor);
        dest.writeString(this.mMatchTitle);
    }

    /**
     * Reads in the same order that writeToParcel wrote: the id's presence byte and value, then the
     * name, the color and the match title.
     */
    protected PlayerStatus(Parcel in) {
        this.mId = in.readByte() == 0
                ? null
                : in.readLong();
        this.mName = in.readString();
        this.mColor = in.readString();
        this.mMatchTitle = in.readString();
    }

    public static final Creator<PlayerStatus> CREATOR = new Creator<PlayerStatus>() {
        @Override
        public PlayerStatus createFromParcel(Parcel source) {
            return new PlayerStatus(source);
        }

        @Override
        public PlayerStatus[] newArray(int size) {
            return new PlayerStatus[size];
        }
    };

}
