/*
 * Holds one player record with user and team ids, timestamps and an image URI. Gson fills it from
 * the @SerializedName keys, and Android components pass it to each other as a Parcelable. Five of
 * its fields are nullable Longs, each written as a flag byte plus a value, and the rest are
 * strings. The Parcel constructor reads them in exactly the order writeToParcel writes them.
 * Unlike Player, it keeps position as a number and the team as a bare id rather than a nested
 * object.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * a class representing a PlayerAfterCreate entity
 */
@SuppressWarnings("unused")
public class PlayerAfterCreate implements Parcelable {
    @SerializedName("user_id")
    private Long    mUserId;
    @SerializedName("team_id")
    private Long    mTeamId;
    @SerializedName("number")
    private Long    mNumber;
    @SerializedName("name")
    private String  mName;
    /**
     * Position is numeric here, read from the same "position" key that Player reads as text.
     */
    @SerializedName("position")
    private Long    mPosition;
    @SerializedName("email")
    private String  mEmail;
    @SerializedName("phone")
    private String  mPhoneNumber;
    /**
     * Both timestamps are kept as the raw text received; nothing in the class parses them.
     */
    @SerializedName("updated_at")
    private String  mUpdatedAt;
    @SerializedName("created_at")
    private String  mCreatedAt;
    /**
     * The record's own id. It is parceled after the timestamps, so both parcel methods must keep
     * it in that position.
     */
    @SerializedName("id")
    private Long    mId;
    @SerializedName("image_uri")
    private String  mImageUri;

    public PlayerAfterCreate() {
    }

    /**
     * Reads in write order. A zero flag byte means the Long was null and no value follows; reading
     * a value there would misalign every later field.
     */
    protected PlayerAfterCreate(Parcel in) {
        mUserId       = in.readByte() == 0x00 ? null : in.readLong();
        mTeamId       = in.readByte() == 0x00 ? null : in.readLong();
        mNumber       = in.readByte() == 0x00 ? null : in.readLong();
        mName         = in.readString();
        // Position sits between name and email in the parcel, with its own null flag.
        mPosition     = in.readByte() == 0x00 ? null : in.readLong();
        mEmail        = in.readString();
        mPhoneNumber  = in.readString();
        mUpdatedAt    = in.readString();
        mCreatedAt    = in.readString();
        mId           = in.readByte() == 0x00 ? null : in.readLong();
        mImageUri     = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong has no form for null, so each nullable Long is written as 0x00 for null, or as
        // 0x01 followed by the value.
        if (mUserId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mUserId);
        }
        if (mTeamId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mTeamId);
        }
        if (mNumber == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mNumber);
        }
        dest.writeString(mName);
        if (mPosition == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mPosition);
        }
        dest.writeString(mEmail);
        dest.writeString(mPhoneNumber);
        dest.writeString(mUpdatedAt);
        dest.writeString(mCreatedAt);
        if (mId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mId);
        }
        dest.writeString(mImageUri);
    }

    /**
     * Android finds this static field by name to recreate instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<PlayerAfterCreate> CREATOR = new Parcelable.Creator<PlayerAfterCreate>() {
        @Override
        public PlayerAfterCreate createFromParcel(Parcel in) {
            return new PlayerAfterCreate(in);
        }

        @Override
        public PlayerAfterCreate[] newArray(int size) {
            return new PlayerAfterCreate[size];
        }
    };

    //******************************************************************************************************
    //  Getters/Setters
    //
    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getEmail() {
        return mEmail;
    }

    public Long getId() {
        return mId;
    }

    public String getImageUri() {
        return mImageUri;
    }

    public String getName() {
        return mName;
    }

    public Long getNumber() {
        return mNumber;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public Long getPosition() {
        return mPosition;
    }

    public Long getTeamId() {
        return mTeamId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public Long getUserId() {
        return mUserId;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setImageUri(String imageUri) {
        mImageUri = imageUri;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNumber(Long number) {
        mNumber = number;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setPosition(Long position) {
        mPosition = position;
    }

    public void setTeamId(Long teamId) {
        mTeamId = teamId;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public void setUserId(Long userId) {
        mUserId = userId;
    }

}
