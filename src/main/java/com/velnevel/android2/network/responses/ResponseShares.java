/*
 * Gson maps a JSON reply into three fields: the "shares" array as a list of Share objects,
 * "errors" as a list of strings, and the "success" flag.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.Share;

import java.util.List;

public class ResponseShares {

    @SerializedName("shares")
    private List<Share> mShares;
    @SerializedName("errors")
    private List<String> mErrors;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<String> getErrors() {
        return mErrors;
    }

    public List<Share> getShares() {
        return mShares;
    }

    /**
     * A reply without "success" leaves the field null, and this reports that case as false.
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

    public void setShares(List<Share> shares) {
        this.mShares = shares;
    }

    public void setSuccess(Boolean success) {
        this.mSuccess = success;
    }
}
