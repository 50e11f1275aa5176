/*
 * Describes a shared resource, with an id, a name, an object type string, a target id, the id of
 * the user who shared it, a valid-until time, a password, a unique id and a url, all mapped from
 * JSON by Gson. Its accessors only read and store fields. The Parcelable form writes the fields in
 * declaration order, with each of the three nullable Longs stored as a presence byte plus an
 * optional long. The Parcel constructor must follow exactly the same sequence.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The model class for a shared resource.
 *
 * Fields:
 * mId          - The id of a shared object.
 * mName        - The name of a shared object.
 * mObject      - The type of a shared object.
 * mTarget      - The id of the object which is shared.
 * mSharedBy    - The id of the user who shared the object.
 * mValidUntil  - The time until which the object is shared.
 * mPassword    - The password to access the shared object.
 * mUniqueId    - The unique id of the object.
 * mUrl         - The url of the shared object.
 */
public class Share implements Parcelable {

    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("object")
    private String mObject;
    /**
     * Holds the id of the shared item, while mObject holds its type as a string.
     */
    @SerializedName("target")
    private Long mTarget;
    @SerializedName("shared_by")
    private Long mSharedBy;
    /**
     * Kept as the raw string from JSON; this class does no date parsing.
     */
    @SerializedName("valid_until")
    private String mValidUntil;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("unique_id")
    private String mUniqueId;
    @SerializedName("url")
    private String mUrl;

    public Share() {
    }

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getObject() {
        return mObject;
    }

    public Long getTarget() {
        return mTarget;
    }

    public Long getSharedBy() {
        return mSharedBy;
    }

    public String getValidUntil() {
        return mValidUntil;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setObject(String object) {
        mObject = object;
    }

    public void setTarget(Long target) {
        mTarget = target;
    }

    public void setSharedBy(Long sharedBy) {
        mSharedBy = sharedBy;
    }

    public void setValidUntil(String validUntil) {
        mValidUntil = validUntil;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        // Lists all nine fields. mValidUntil is printed without quotes, unlike the other string
        // fields.
        return "Share{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mObject='" + mObject + '\'' +
                ", mTarget=" + mTarget +
                ", mSharedBy=" + mSharedBy +
                ", mValidUntil=" + mValidUntil +
                ", mPassword='" + mPassword + '\'' +
                ", mUniqueId='" + mUniqueId + '\'' +
                ", mUrl='" + mUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is id, name, object, target, shared-by, valid-until, password, unique
        // id and url.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mId);
        }
        dest.writeString(this.mName);
        dest.writeString(this.mObject);
        // The target gets its own presence byte, so a null target does not shift the fields that
        // follow.
        if (mTarget == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mTarget);
        }
        // The shared-by id uses the same scheme as the id and the target: 0 for null, or 1
        // followed by the long.
        if (mSharedBy == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mSharedBy);
        }
        dest.writeString(this.mValidUntil);
        dest.writeString(this.mPassword);
        dest.writeString(this.mUniqueId);
        dest.writeString(this.mUrl);
    }

    /**
     * Reads in the order writeToParcel wrote. Any change in field order on either side would
     * misalign every later field.
     */
    protected Share(Parcel in) {
        this.mId = in.readByte() == 0
                ? null
                : in.readLong();
        this.mName = in.readString();
        this.mObject = in.readString();
        this.mTarget = in.readByte() == 0
                ? null
                : in.readLong();
        this.mSharedBy = in.readByte() == 0
                ? null
                : in.readLong();
        this.mValidUntil = in.readString();
        this.mPassword = in.readString();
        this.mUniqueId = in.readString();
        this.mUrl = in.readString();
    }

    /**
     * The Android framework uses this field to rebuild Share instances and arrays from a Parcel.
     */
    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };

}
