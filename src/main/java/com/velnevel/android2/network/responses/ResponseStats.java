/*
 * Gson maps a JSON reply into this holder: the "stats" array as a list of Stat objects, an
 * "errors" list of strings, and a "success" flag.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.Stat;

import java.util.List;

public class ResponseStats {

    @SerializedName("stats")
    private List<Stat> mStats;
    @SerializedName("errors")
    private List<String> mErrors;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<String> getErrors() {
        return mErrors;
    }

    public List<Stat> getStats() {
        return mStats;
    }

    /**
     * A missing "success" key leaves the field null, and this returns false for it rather than
     * null.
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

    public void setStats(List<Stat> stats) {
        this.mStats = stats;
    }

    public void setSuccess(Boolean success) {
        this.mSuccess = success;
    }
}
