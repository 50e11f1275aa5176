/*
 * Gson maps a JSON reply into this holder: the "teams" array as a list of Team objects, an
 * "errors" string list, and a "success" flag.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.Team;

import java.util.List;

public class ResponseTeams {

    @SerializedName("teams")
    private List<Team> mTeams;
    @SerializedName("errors")
    private List<String> mErrors;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<String> getErrors() {
        return mErrors;
    }

    public List<Team> getTeams() {
        return mTeams;
    }

    /**
     * When the reply omits "success" the field stays null, and this returns false.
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

    public void setTeams(List<Team> teams) {
        this.mTeams = teams;
    }
}
