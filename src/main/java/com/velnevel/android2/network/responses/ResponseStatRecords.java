/*
 * Holds a statistics reply decoded by Gson and can travel inside an Android Parcel. It carries a
 * "success" flag, "stats" records, "errors", three PlayerResult values (best, previous, current)
 * and per-player record lists under "players". writeToParcel and the Parcel constructor must agree
 * field for field: success byte, errors, players, current, previous, best, records. That order
 * differs from the order of the field declarations, so any new field has to go into the same
 * position in both methods.
 */
package com.velnevel.android2.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.PlayerResult;

import java.util.ArrayList;
import java.util.List;

public class ResponseStatRecords implements Parcelable {

    @SerializedName("success")
    private Boolean mSuccess;
    @SerializedName("stats")
    private List<ResponseRecord> mRecords;
    @SerializedName("errors")
    private List<String> mErrors;
    @SerializedName("best_result")
    private PlayerResult mBestResult;
    @SerializedName("previous_result")
    private PlayerResult mPreviousResult;
    @SerializedName("current_result")
    private PlayerResult mCurrentResult;
    @SerializedName("players")
    private List<ResponsePlayerStatRecords> mPlayersStatRecords;

    public ResponseStatRecords() {

    }

    /**
     * The Boolean travels as one byte, with 2 for null, 1 for true and 0 for false. Each list is
     * preceded by a marker byte, which is 1 when a list follows and 0 when the list is null.
     */
    protected ResponseStatRecords(Parcel in) {
        byte tmpSuccess = in.readByte();
        // A byte of 2 restores null, and 0 restores false. Any other value, including 1, restores
        // true.
        mSuccess = tmpSuccess == 2 ? null : tmpSuccess != 0;
        // A marker of 1 means a list follows. Reading it into a new ArrayList keeps an empty list
        // distinct from a null one after the round trip.
        if (in.readByte() == 1) {
            mErrors = new ArrayList<String>();
            in.readList(mErrors, String.class.getClassLoader());
        } else {
            mErrors = null;
        }
        if (in.readByte() == 1) {
            mPlayersStatRecords = new ArrayList<ResponsePlayerStatRecords>();
            in.readList(mPlayersStatRecords, ResponsePlayerStatRecords.class.getClassLoader());
        } else {
            mPlayersStatRecords = null;
        }
        // The three results must be read in the order current, previous, best, exactly as
        // writeToParcel writes them. A null written by writeValue reads back as null.
        mCurrentResult = (PlayerResult) in.readValue(PlayerResult.class.getClassLoader());
        mPreviousResult = (PlayerResult) in.readValue(PlayerResult.class.getClassLoader());
        mBestResult = (PlayerResult) in.readValue(PlayerResult.class.getClassLoader());
        if (in.readByte() == 1) {
            mRecords = new ArrayList<ResponseRecord>();
            in.readList(mRecords, ResponseRecord.class.getClassLoader());
        } else {
            mRecords = null;
        }
    }

    public static final Creator<ResponseStatRecords> CREATOR = new Creator<ResponseStatRecords>() {
        @Override
        public ResponseStatRecords createFromParcel(Parcel in) {
            return new ResponseStatRecords(in);
        }

        @Override
        public ResponseStatRecords[] newArray(int size) {
            return new ResponseStatRecords[size];
        }
    };

    public PlayerResult getBestResult() {
        return mBestResult;
    }

    public PlayerResult getCurrentResult() {
        return mCurrentResult;
    }

    public List<String> getErrors() {
        return mErrors;
    }

    public List<ResponsePlayerStatRecords> getPlayersStatRecords() {
        return mPlayersStatRecords;
    }

    public PlayerResult getPreviousResult() {
        return mPreviousResult;
    }

    /**
     * A reply without "success" leaves the field null, which is reported as false.
     */
    public Boolean isSuccess() {

        if (mSuccess == null) {
            return false;
        } else {
            return mSuccess;
        }
    }

    public List<ResponseRecord> getRecords() {
        return mRecords;
    }

    public void setBestResult(PlayerResult result) {
        this.mBestResult = result;
    }

    public void setCurrentResult(PlayerResult result) {
        this.mCurrentResult = result;
    }

    public void setErrors(List<String> errors) {
        this.mErrors = errors;
    }

    public void setPlayersStatRecords(List<ResponsePlayerStatRecords> playersStatRecords) {
        this.mPlayersStatRecords = playersStatRecords;
    }

    public void setPreviousResult(PlayerResult result) {
        this.mPreviousResult = result;
    }

    public void setSuccess(Boolean success) {
        this.mSuccess = success;
    }

    public void setRecords(List<ResponseRecord> mRecords) {
        this.mRecords = mRecords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested ternary encodes null as 2, true as 1 and false as 0, which is the scheme the
        // constructor decodes.
        dest.writeByte((byte) (mSuccess == null ? 2 : mSuccess ? 1 : 0));
        // A null list writes only the 0 marker, so the reader skips readList and restores null. An
        // empty list writes 1 followed by an empty list.
        if (mErrors == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(mErrors);
        }
        if (mPlayersStatRecords == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(mPlayersStatRecords);
        }
        // These writeValue calls fix the read order current, previous, best. The constructor must
        // read the values back in that same sequence.
        dest.writeValue(mCurrentResult);
        dest.writeValue(mPreviousResult);
        dest.writeValue(mBestResult);
        if (mRecords == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(mRecords);
        }
    }
}
