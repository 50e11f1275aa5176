/*
 * Gson maps a JSON reply into this holder. The array under the "data" key, not "statuses", fills
 * the PlayerStatusForMatch list, alongside an "errors" list and a "success" flag that isSuccess
 * reports as false when it is absent.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.PlayerStatusForMatch;

import java.util.List;

public class ResponsePlayersStatusesForMatch {

    @SerializedName("data")
    private List<PlayerStatusForMatch> mStatuses;
    @SerializedName("errors")
    private List<String> mErrors;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<String> getErrors() {
        return mErrors;
    }

    public List<PlayerStatusForMatch> getStatuses() {
        return mStatuses;
    }

    /**
     * A null flag, left by a reply with no "success" key, becomes false instead of failing on
     * unboxing.
     */
    public Boolean isSuccess() {

        if (mSuccess == null){
            return false;
        } else {
            return mSuccess;
        }
    }

    public void setErrors(List<String> mErrors) {
        this.mErrors = mErrors;
    }

    public void setStatuses(List<PlayerStatusForMatch> mStatuses) {
        this.mStatuses = mStatuses;
    }

    public void setSuccess(Boolean success) {
        this.mSuccess = success;
    }
}
