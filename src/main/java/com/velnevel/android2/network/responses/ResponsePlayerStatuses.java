/*
 * Gson maps a JSON reply into this holder. The "statuses" array becomes a list of PlayerStatus
 * objects, "errors" becomes a list of strings, and "success" becomes a nullable flag that
 * isSuccess reports as false when the key is missing.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.PlayerStatus;

import java.util.List;

public class ResponsePlayerStatuses {

    @SerializedName("statuses")
    private List<PlayerStatus> mStatuses;
    @SerializedName("errors")
    private List<String> mErrors;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<String> getErrors() {
        return mErrors;
    }

    public List<PlayerStatus> getStatuses() {
        return mStatuses;
    }

    /**
     * A reply with no "success" key leaves the field null. This returns false in that case, so
     * callers get a non-null Boolean and never hit a null unboxing.
     */
    public Boolean isSuccess() {

        if (mSuccess == null){
            return false;
        } else {
            return mSuccess;
        }
    }

    public void setErrors(List<String> errors) {
        this.mErrors = errors;
    }

    public void setStatuses(List<PlayerStatus> statuses) {
        this.mStatuses = statuses;
    }

    public void setSuccess(Boolean success) {
        this.mSuccess = success;
    }
}
