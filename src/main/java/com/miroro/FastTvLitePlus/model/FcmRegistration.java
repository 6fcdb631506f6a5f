/*
 * Gson-mapped payload that ties a push token to a device uuid and a user id; the constructor sets
 * all three fields, and only the token has a getter.
 */
package com.miroro.FastTvLitePlus.model;

import com.google.gson.annotations.SerializedName;

public class FcmRegistration {
    @SerializedName("fcmToken")
    private String fcmToken;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("userId")
    private String userId;

    public FcmRegistration(String fcmToken, String uuid, String userId) {
        this.fcmToken = fcmToken;
        this.uuid = uuid;
        this.userId = userId;
    }

    public String getFcmToken() {
        return fcmToken;
    }
}
