/*
 * Holds the title and text of a push message, filled by Gson from a data payload whose keys are
 * "title" and "msg"; a missing key leaves its field null.
 */
package com.velnevel.android2.fcm;

import com.google.gson.annotations.SerializedName;

public class FcmMessage {

    @SerializedName("title")
    private String title;

    @SerializedName("msg")
    private String message;

    public FcmMessage() {

    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        return "FcmMessage{" +
                "mTitle='" + (this.title != null ? this.title.toString() : "null") + '\'' +
                ", mMessage='" + (this.message != null ? this.message.toString() : "null") + '\'' +
                '}';
    }
}
