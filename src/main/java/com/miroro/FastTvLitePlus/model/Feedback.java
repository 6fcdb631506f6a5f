/*
 * Payload of four strings set once in the constructor. @SerializedName gives two of the keys
 * snake_case (user_contact_info and user_feedback), while uuid and userId keep camelCase.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Feedback {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("userId")
    private String userId;

    @SerializedName("user_contact_info")
    private String userContactInfo;

    @SerializedName("user_feedback")
    private String userFeedback;

    /**
     * Values are stored unchecked, and a null field is left out of Gson output by default.
     */
    public Feedback(String uuid, String userId, String userContactInfo, String userFeedback) {
        this.uuid = uuid;
        this.userId = userId;
        this.userContactInfo = userContactInfo;
        this.userFeedback = userFeedback;
    }

    public String getUserContactInfo() {
        return userContactInfo;
    }

    public String getUserFeedback() {
        return userFeedback;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }
}
