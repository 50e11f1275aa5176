/*
 * Gson maps a JSON reply into this holder. The "stats" array fills a list of PlayerTActivity
 * objects, next to an "errors" list and a "success" flag.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.PlayerTActivity;

import java.util.List;

public class ResponseTestResultsForPlayer {

    @SerializedName("stats")
    private List<PlayerTActivity> mStats;
    @SerializedName("errors")
    private List<String> mErrors;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<String> getErrors() {
        return mErrors;
    }

    public List<PlayerTActivity> getStats() {
        return mStats;
    }

    /**
     * A null field, left by a reply without "success", is reported as false.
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

    public void setStats(List<PlayerTActivity> stats) {
        this.mStats = stats;
    }

    public void setSuccess(Boolean success) {
        this.mSuccess = success;
    }
}
