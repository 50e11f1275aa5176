/*
 * Gson maps a JSON reply into this holder. The "actions" array fills the TaggedAction list, next
 * to an "errors" list and a "success" flag that isSuccess reports as false when it is absent.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.TaggedAction;

import java.util.List;

public class ResponseTaggedActions {

    @SerializedName("actions")
    private List<TaggedAction> mTaggedActions;
    @SerializedName("errors")
    private List<String> mErrors;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<String> getErrors() {
        return mErrors;
    }

    public List<TaggedAction> getTaggedActions() {
        return mTaggedActions;
    }

    /**
     * A null field means the reply had no "success" key, and that case counts as failure here.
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

    public void setSuccess(Boolean success) {
        this.mSuccess = success;
    }

    public void setTaggedActions(List<TaggedAction> actions) {
        this.mTaggedActions = actions;
    }
}
