/*
 * Gson maps a JSON reply into this holder. The array under "matches" fills the MatchTraining list,
 * alongside an "errors" list and a "success" flag that isSuccess treats as false when it is
 * missing.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.MatchTraining;

import java.util.List;

public class ResponseTrainings {

    @SerializedName("matches")
    private List<MatchTraining> mTrainings;
    @SerializedName("errors")
    private List<String> mErrors;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<String> getErrors() {
        return mErrors;
    }

    public List<MatchTraining> getTrainings() {
        return mTrainings;
    }

    /**
     * A reply with no "success" key leaves the field null, and this returns false for it.
     */
    public Boolean isSuccess() {

        if (mSuccess == null) {
            return false;
        } else {
            return mSuccess;
        }
    }

    public void setErrors(List<String> errors) {
        this.mErrors = errors;
    }

    public void setSuccess(Boolean success) {
        this.mSuccess = success;
    }

    public void setTrainings(List<MatchTraining> trainings) {
        this.mTrainings = trainings;
    }
}
