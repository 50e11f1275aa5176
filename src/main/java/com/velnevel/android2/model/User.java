/*
 * Gson fills id, name, email and role from the same-named JSON keys; there are no setters, so a
 * key missing from the response leaves its getter returning null.
 */
package com.velnevel.android2.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account as the login response describes it.
 */
public class User {

    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("role")
    private String mRole;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getRole() {
        return mRole;
    }
}
