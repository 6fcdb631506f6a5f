/*
 * Immutable request body of five strings. Gson serializes it under the keys in each
 * @SerializedName, and those keys match the field names.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PopupRequest {
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("country")
    private String country;
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;

    /**
     * All five values are fixed here and there are no setters, so a changed value needs a new
     * request object.
     */
    public PopupRequest(String appVersion, String deviceType, String country, String id, String userId) {
        this.appVersion = appVersion;
        this.deviceType = deviceType;
        this.country = country;
        this.id = id;
        this.userId = userId;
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

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }
}
