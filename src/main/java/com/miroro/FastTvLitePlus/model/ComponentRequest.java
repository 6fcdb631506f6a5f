/*
 * Request body of five strings that are set once in the constructor and have no setters. Gson's
 * @SerializedName fixes each JSON key, so renaming a Java field does not change the name sent on
 * the wire.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ComponentRequest {
    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("userId")
    private String userId;

    @SerializedName("country")
    private String country;


    /**
     * No argument is checked. By default Gson leaves out null fields when it serializes the
     * object.
     */
    public ComponentRequest(String appVersion, String deviceType, String uuid, String userId, String country) {
        this.appVersion = appVersion;
        this.deviceType = deviceType;
        this.uuid = uuid;
        this.userId = userId;
        this.country = country;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }
}
