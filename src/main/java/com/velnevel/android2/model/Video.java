/*
 * Describes a video record. Its ids, size, duration, start, end, order and trials are nullable
 * Longs, and its names, URLs, status and timestamps are strings, all mapped to JSON keys by Gson.
 * Two getters derive values instead of returning the field: getFileUrl rewrites the stored URL to
 * point at the smallest listed resolution, and getThumbUrl adds an http scheme when none is
 * present. Parceling writes eight Long fields behind presence bytes and twelve strings directly,
 * in one fixed order that the Parcel constructor mirrors.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.BuildConfig;

public class Video implements Parcelable {

    @SerializedName("id")
    private Long mId;
    @SerializedName("user_id")
    private Long mUserId;
    @SerializedName("name")
    private String mName;
    @SerializedName("filename")
    private String mFileName;
    @SerializedName("extension")
    private String mExtension;
    @SerializedName("file_url")
    private String mFileUrl;
    /**
     * Kept as the raw string. getFileUrl expects a bracketed, comma-separated list of integers
     * such as "[720,360]".
     */
    @SerializedName("available_resolutions")
    private String mAvailableResolutions;
    @SerializedName("files_to_download")
    private String mFilesToDownload;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("server")
    private String mServer;
    @SerializedName("size")
    private Long mSize;
    @SerializedName("duration")
    private Long mDuration;
    @SerializedName("start")
    private Long mStart;
    @SerializedName("end")
    private Long mEnd;
    @SerializedName("thumb_url")
    private String mThumbUrl;
    @SerializedName("order")
    private Long mOrder;
    @SerializedName("trials")
    private Long mTrials;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("deleted_at")
    private String mDeletedAt;

    public Video() {
    }

    /**
     * Read order is mId and mUserId with flags, then eight strings from mName to mServer, then the
     * four flagged Longs mSize, mDuration, mStart and mEnd. After those come mThumbUrl, the
     * flagged mOrder and mTrials, and three date strings. This order must match writeToParcel
     * exactly.
     */
    protected Video(final Parcel in) {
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
        mFileName = in.readString();
        mExtension = in.readString();
        mFileUrl = in.readString();
        mAvailableResolutions = in.readString();
        mFilesToDownload = in.readString();
        mStatus = in.readString();
        mServer = in.readString();
        if (in.readByte() == 0) {
            mSize = null;
        } else {
            mSize = in.readLong();
        }
        if (in.readByte() == 0) {
            mDuration = null;
        } else {
            mDuration = in.readLong();
        }
        if (in.readByte() == 0) {
            mStart = null;
        } else {
            mStart = in.readLong();
        }
        if (in.readByte() == 0) {
            mEnd = null;
        } else {
            mEnd = in.readLong();
        }
        mThumbUrl = in.readString();
        if (in.readByte() == 0) {
            mOrder = null;
        } else {
            mOrder = in.readLong();
        }
        if (in.readByte() == 0) {
            mTrials = null;
        } else {
            mTrials = in.readLong();
        }
        mCreatedAt = in.readString();
        mUpdatedAt = in.readString();
        mDeletedAt = in.readString();
    }

    /*##########################################################################################
    #                                       PARCELABLE                                         #
    ##########################################################################################*/

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Long writes only a 0 byte, and a present one writes 1 followed by the long. The
        // constructor reads the byte first to decide whether a long follows.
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
        dest.writeString(mName);
        dest.writeString(mFileName);
        dest.writeString(mExtension);
        dest.writeString(mFileUrl);
        dest.writeString(mAvailableResolutions);
        dest.writeString(mFilesToDownload);
        dest.writeString(mStatus);
        dest.writeString(mServer);
        if (mSize == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mSize);
        }
        if (mDuration == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mDuration);
        }
        if (mStart == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mStart);
        }
        if (mEnd == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mEnd);
        }
        dest.writeString(mThumbUrl);
        if (mOrder == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mOrder);
        }
        if (mTrials == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mTrials);
        }
        dest.writeString(mCreatedAt);
        dest.writeString(mUpdatedAt);
        dest.writeString(mDeletedAt);
    }

    /*########################################################################################*/

    public String getAvailableResolutions() {
        return mAvailableResolutions;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getDeletedAt() {
        return mDeletedAt;
    }

    public Long getDuration() {
        return mDuration;
    }

    public Long getEnd() {
        return mEnd;
    }

    public String getExtension() {
        return mExtension;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * Returns mFileUrl unchanged when no resolutions are listed. Otherwise it inserts an
     * underscore and the smallest resolution before the last extension, so "[720,360,1080]" with
     * "path/clip.mp4" gives "path/clip_360.mp4".
     */
    public String getFileUrl() {
        String url;
        if (mAvailableResolutions != null && mAvailableResolutions.length() > 0) {
            try {
                // get minimal resolution
                String[] values = mAvailableResolutions.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
                // Brackets are stripped before splitting, so "[720,360,1080]" becomes
                // ["720","360","1080"]. The first entry seeds the minimum and the loop lowers it,
                // giving 360. Spaces are not trimmed, so "[720, 360]" fails on " 360" and drops to
                // the catch.
                Integer minValue = Integer.valueOf(values[0]);
                for (final String value : values) {
                    if (Integer.valueOf(value) < minValue) {
                        minValue = Integer.valueOf(value);
                    }
                }

                // get URL components
                final String[] urlParts = mFileUrl.split("\\.");
                // Only the text after the last dot counts as the extension, so for "a.b.mp4" it is
                // "mp4".
                final String extension = urlParts[urlParts.length - 1];

                String urlResult = "";
                // Rejoins every part but the last with dots, restoring any dots inside the base
                // name. "a.b.mp4" yields "a.b", and the result becomes "a.b_360.mp4".
                for (int i = 0; i < urlParts.length - 1; i++) {
                    urlResult += urlParts[i];
                    // This test keeps a trailing dot off the end of the base name.
                    if (i < urlParts.length - 2) {
                        urlResult += ".";
                    }
                }

                // set new URL with resolution and extension
                url = urlResult + "_" + minValue + "." + extension;

            } catch (final Exception e) {
                // Any failure lands here, such as a non-numeric entry, "[]" (which leaves one
                // empty entry) or a null mFileUrl. The stack trace prints only in debug builds,
                // and the stored URL is returned as is.
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
                url = mFileUrl;
            }
        } else {
            url = mFileUrl;
        }
        return url;
    }

    public String getFilesToDownload() {
        return mFilesToDownload;
    }

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Long getOrder() {
        return mOrder;
    }

    public String getServer() {
        return mServer;
    }

    public Long getSize() {
        return mSize;
    }

    public Long getStart() {
        return mStart;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getThumbUrl() {
        if (mThumbUrl != null && mThumbUrl.length() > 0 && !mThumbUrl.startsWith("http://") && !mThumbUrl.startsWith("https://")) {
            return "http://" + mThumbUrl;
        } else {
            return mThumbUrl;
        }
    }

    public Long getTrials() {
        return mTrials;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public Long getUserId() {
        return mUserId;
    }

    public void setAvailableResolutions(String availableResolutions) {
        mAvailableResolutions = availableResolutions;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public void setDeletedAt(String deletedAt) {
        mDeletedAt = deletedAt;
    }

    public void setDuration(Long duration) {
        mDuration = duration;
    }

    public void setEnd(Long end) {
        mEnd = end;
    }

    public void setExtension(String extension) {
        mExtension = extension;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * Stores the URL that getFileUrl rewrites; the derived resolution form is never written back
     * here.
     */
    public void setFileUrl(String fileUrl) {
        mFileUrl = fileUrl;
    }

    public void setFilesToDownload(String filesToDownload) {
        mFilesToDownload = filesToDownload;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOrder(Long order) {
        mOrder = order;
    }

    public void setServer(String server) {
        mServer = server;
    }

    public void setSize(Long size) {
        mSize = size;
    }

    public void setStart(Long start) {
        mStart = start;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    /**
     * Stored as given. The scheme is added only when the value is read through getThumbUrl, while
     * toString and writeToParcel use the raw value.
     */
    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl;
    }

    public void setTrials(Long trials) {
        mTrials = trials;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public void setUserId(Long userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        // Prints the raw mFileUrl and mThumbUrl, not the forms the getters derive.
        return "Video{" +
                "mId=" + mId +
                ", mUserId=" + mUserId +
                ", mName='" + mName + '\'' +
                ", mFileName='" + mFileName + '\'' +
                ", mExtension='" + mExtension + '\'' +
                ", mFileUrl='" + mFileUrl + '\'' +
                ", mAvailableResolutions='" + mAvailableResolutions + '\'' +
                ", mFilesToDownload='" + mFilesToDownload + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mServer='" + mServer + '\'' +
                ", mSize=" + mSize +
                ", mDuration=" + mDuration +
                ", mStart=" + mStart +
                ", mEnd=" + mEnd +
                ", mThumbUrl='" + mThumbUrl + '\'' +
                ", mOrder=" + mOrder +
                ", mTrials=" + mTrials +
                ", mCreatedAt='" + mCreatedAt + '\'' +
                ", mUpdatedAt='" + mUpdatedAt + '\'' +
                ", mDeletedAt='" + mDeletedAt + '\'' +
                '}';
    }
}
