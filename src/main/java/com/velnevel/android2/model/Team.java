/*
 * Represents a team record with ids, a name, a description, image fields, an Integer
 * mRecalculateAverage and created/updated timestamps as strings, all mapped to JSON keys by Gson.
 * Copies can be made through the copy constructor or copy(), and both set the same nine fields one
 * by one. Parceling writes the three nullable numbers behind a presence byte and the six strings
 * directly. The Parcel constructor reads them back in the identical order.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Team implements Parcelable {

    @SerializedName("id")
    private Long mId;
    @SerializedName("user_id")
    private Long mUserId;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("image")
    private String mImage;
    @SerializedName("recalculate_average")
    private Integer mRecalculateAverage;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("image_uri")
    private String mImageUri;

    public Team() {
    }

    /**
     * A null source yields a team with every field null. Since String, Long and Integer are
     * immutable, sharing the references still gives an independent copy.
     */
    public Team(final Team team) {
        super();
        if (team != null) {
            this.setId(team.getId());
            this.setUserId(team.getUserId());
            this.setName(team.getName());
            this.setDescription(team.getDescription());
            this.setImage(team.getImage());
            this.setRecalculateAverage(team.getRecalculateAverage());
            this.setCreatedAt(team.getCreatedAt());
            this.setUpdatedAt(team.getUpdatedAt());
            this.setImageUri(team.getImageUri());
        }
    }

    /**
     * Sets only the id and name. The other seven fields stay null, which both the parcel format
     * and toString accept.
     */
    public Team(final Long id, final String name) {
        super();
        this.setId(id);
        this.setName(name);
    }

    /**
     * Field order must stay in step with writeToParcel: mId, mUserId, three strings,
     * mRecalculateAverage, then three more strings. A flag byte of 0 marks each null number.
     */
    protected Team(Parcel in) {
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        if (in.readByte() == 0) {
            mUserId = null;
        } else {
            mUserId = in.readLong();
        }
        mName = in.readString();
        mDescription = in.readString();
        mImage = in.readString();
        if (in.readByte() == 0) {
            mRecalculateAverage = null;
        } else {
            // Uses readInt, not readLong, because writeToParcel stores this Integer with writeInt.
            // Mixing the two widths would shift every later read.
            mRecalculateAverage = in.readInt();
        }
        mCreatedAt = in.readString();
        mUpdatedAt = in.readString();
        mImageUri = in.readString();
    }

    /*##########################################################################################
    #                                       PARCELABLE                                         #
    ##########################################################################################*/
    public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable number gets a 0 or 1 byte first. A null value writes just that byte, and a
        // present one writes the byte plus its value.
        if (mId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mId);
        }
        if (mUserId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mUserId);
        }
        // Strings need no presence flag, because Parcel.writeString records null in a form that
        // readString returns as null.
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mImage);
        if (mRecalculateAverage == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mRecalculateAverage);
        }
        dest.writeString(mCreatedAt);
        dest.writeString(mUpdatedAt);
        dest.writeString(mImageUri);
    }
    /*########################################################################################*/

    public Team copy() {
        // Builds the same field-by-field copy as the Team(Team) constructor. Any field added to
        // the class must be added to both of them, and to the parcel methods, or it is silently
        // dropped.
        Team team = new Team();
        team.setId(this.getId());
        team.setUserId(this.getUserId());
        team.setName(this.getName());
        team.setDescription(this.getDescription());
        team.setImage(this.getImage());
        team.setRecalculateAverage(this.getRecalculateAverage());
        team.setCreatedAt(this.getCreatedAt());
        team.setUpdatedAt(this.getUpdatedAt());
        team.setImageUri(this.getImageUri());
        return team;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getDescription() {
        return mDescription;
    }

    public Long getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getImageUri() {
        return mImageUri;
    }

    public String getName() {
        return mName;
    }

    public Integer getRecalculateAverage() {
        return mRecalculateAverage;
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

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setImageUri(String imageUri) {
        mImageUri = imageUri;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRecalculateAverage(Integer recalculateAverage) {
        mRecalculateAverage = recalculateAverage;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public void setUserId(Long userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        return "Team{" +
                "mId=" + mId +
                ", mUserId=" + mUserId +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mImage='" + mImage + '\'' +
                ", mRecalculateAverage=" + mRecalculateAverage +
                ", mCreatedAt='" + mCreatedAt + '\'' +
                ", mUpdatedAt='" + mUpdatedAt + '\'' +
                ", mImageUri='" + mImageUri + '\'' +
                '}';
    }
}
