/*
 * Immutable request body of five strings. Gson writes each field under the JSON key in its
 * @SerializedName, so renaming a Java field leaves the wire format unchanged, while editing an
 * annotation changes it.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FrondImageRequest {
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("country")
    private String country;
    @SerializedName("type")
    private String type;
    @SerializedName("userId")
    private String userId;

    public FrondImageRequest(String appVersion, String deviceType, String country, String type, String userId) {
        this.appVersion = appVersion;
        this.deviceType = deviceType;
        this.country = country;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
