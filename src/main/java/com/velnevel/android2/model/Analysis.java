/*
 * Holds an analysis record with ids, name, status, date strings and a list of Video, all filled by
 * Gson from the keys named on each field. Dates, status and completed are kept as raw strings with
 * no parsing or checking. For parceling, the two ids use a presence byte, strings are written
 * directly, and the video list is preceded by a flag. The same order is used in writeToParcel and
 * the Parcel constructor.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Analysis implements Parcelable {
    @SerializedName("id")
    private Long mId;
    @SerializedName("public_id")
    private String mPublicId;
    @SerializedName("match_id")
    private Long mMatchId;
    @SerializedName("name")
    private String mName;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("completed")
    private String mCompleted;
    @SerializedName("match_date")
    private String mMatchDate;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("deleted_at")
    private String mDeletedAt;
    @SerializedName("videos")
    private List<Video> mVideos;

    public Analysis() {}

    /**
     * Reads id, public id, match id, seven strings and then the videos. This order must match
     * writeToParcel field for field.
     */
    protected Analysis(Parcel in) {
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        // Strings need no presence byte because Parcel strings can carry null on their own.
        mPublicId = in.readString();
        if (in.readByte() == 0) {
            mMatchId = null;
        } else {
            mMatchId = in.readLong();
        }
        mName = in.readString();
        mStatus = in.readString();
        mCompleted = in.readString();
        mMatchDate = in.readString();
        mCreatedAt = in.readString();
        mUpdatedAt = in.readString();
        mDeletedAt = in.readString();
        // A 0x01 flag means a list follows, whose elements are rebuilt with Video's class loader.
        // A 0 flag means null, and an empty list comes back empty.
        if (in.readByte() == 0x01) {
            mVideos = new ArrayList<Video>();
            in.readList(mVideos, Video.class.getClassLoader());
        } else {
            mVideos = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCompleted() {
        return mCompleted;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getDeletedAt() {
        return mDeletedAt;
    }

    public Long getId() {
        return mId;
    }

    public String getMatchDate() {
        return mMatchDate;
    }

    public Long getMatchId() {
        return mMatchId;
    }

    public String getName() {
        return mName;
    }

    public String getPublicId() {
        return mPublicId;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    /**
     * Returns the stored list itself, so a caller who changes it also changes this object.
     */
    public List<Video> getVideos() {
        return mVideos;
    }

    public void setCompleted(String completed) {
        mCompleted = completed;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public void setDeletedAt(String deletedAt) {
        mDeletedAt = deletedAt;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setMatchDate(String matchDate) {
        mMatchDate = matchDate;
    }

    public void setMatchId(Long matchId) {
        mMatchId = matchId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPublicId(String publicId) {
        mPublicId = publicId;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public void setVideos(List<Video> videos) {
        mVideos = videos;
    }

    @Override
    public String toString() {
        return "Analysis{" +
                "mId=" + mId +
                ", mPublicId='" + mPublicId + '\'' +
                ", mMatchId=" + mMatchId +
                ", mName='" + mName + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mCompleted='" + mCompleted + '\'' +
                ", mMatchDate='" + mMatchDate + '\'' +
                ", mCreatedAt='" + mCreatedAt + '\'' +
                ", mUpdatedAt='" + mUpdatedAt + '\'' +
                ", mDeletedAt='" + mDeletedAt + '\'' +
                ", mVideos=" + mVideos +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the Parcel constructor: presence byte plus value for ids, plain strings, then a
        // flag and the video list.
        if (mId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mId);
        }
        dest.writeString(mPublicId);
        if (mMatchId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mMatchId);
        }
        dest.writeString(mName);
        dest.writeString(mStatus);
        dest.writeString(mCompleted);
        dest.writeString(mMatchDate);
        dest.writeString(mCreatedAt);
        dest.writeString(mUpdatedAt);
        dest.writeString(mDeletedAt);
        if (mVideos == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList only accepts element types Parcel can write, so Video must be one of them,
            // such as a Parcelable.
            dest.writeList(mVideos);
        }
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Analysis> CREATOR = new Creator<Analysis>() {
        @Override
        public Analysis createFromParcel(Parcel in) {
            return new Analysis(in);
        }

        @Override
        public Analysis[] newArray(int size) {
            return new Analysis[size];
        }
    };
}
