/*
 * Describes one player activity by its id and name, together with three PlayerResult entries for
 * the current, previous and best results. Gson builds the nested PlayerResult objects from the
 * keys current_result, previous_result and best_result. As a Parcelable, it writes the id with a
 * presence byte, then the name, then each result with writeValue. The Parcel constructor reads all
 * of these back in the same order.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The model class for an Activity of a Player.
 *
 * Fields:
 * mId              - The id of an Activity.
 * mName            - The name of an Activity.
 * mCurrentResult   - The current result of an Activity.
 * mPreviousResult  - The previous result of an Activity.
 * mBestResult      - The best result of an Activity.
 */
public class PlayerTActivity implements Parcelable {

    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;
    /**
     * A result key that is missing from the JSON leaves its field null, so any of the three result
     * getters can return null.
     */
    @SerializedName("current_result")
    private PlayerResult mCurrentResult;
    @SerializedName("previous_result")
    private PlayerResult mPreviousResult;
    @SerializedName("best_result")
    private PlayerResult mBestResult;

    public PlayerTActivity() {
    }

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public PlayerResult getCurrentResult() {
        return mCurrentResult;
    }

    public PlayerResult getPreviousResult() {
        return mPreviousResult;
    }

    public PlayerResult getBestResult() {
        return mBestResult;
    }

    public void setId(Long mId) {
        this.mId = mId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setCurrentResult(PlayerResult mCurrentResult) {
        this.mCurrentResult = mCurrentResult;
    }

    public void setPreviousResult(PlayerResult mPreviousResult) {
        this.mPreviousResult = mPreviousResult;
    }

    public void setBestResult(PlayerResult mBestResult) {
        this.mBestResult = mBestResult;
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
        // writeValue records each nested PlayerResult's type and also accepts null, so a missing
        // result comes back as null after the round trip.
        dest.writeValue(this.mCurrentResult);
        dest.writeValue(this.mPreviousResult);
        dest.writeValue(this.mBestResult);
    }

    protected PlayerTActivity(Parcel in) {
        this.mId = in.readByte() == 0
                ? null
                : in.readLong();
        this.mName = in.readString();
        // Reads the results in the order current, previous, best. Passing the PlayerResult class
        // loader lets readValue locate its CREATOR.
        this.mCurrentResult = (PlayerResult) in.readValue(PlayerResult.class.getClassLoader());
        this.mPreviousResult = (PlayerResult) in.readValue(PlayerResult.class.getClassLoader());
        this.mBestResult = (PlayerResult) in.readValue(PlayerResult.class.getClassLoader());
    }

    public static final Creator<PlayerTActivity> CREATOR = new Creator<PlayerTActivity>() {
        @Override
        public PlayerTActivity createFromParcel(Parcel source) {
            return new PlayerTActivity(source);
        }

        @Override
        public PlayerTActivity[] newArray(int size) {
            return new PlayerTActivity[size];
        }
    };

}
