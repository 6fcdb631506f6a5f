/*
 * Gson-mapped record of one watch-time report: an id, two amounts and a type, plus location, uuid,
 * user id, app version and device type, all as strings. Only the constructor assigns fields, and
 * each field has a plain getter, so values go in once and are read back unchanged. @Keep keeps the
 * class and its fields intact for Gson's reflective access.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WatchHour {
    @SerializedName("id")
    private String id;
    /**
     * Both amounts are strings, so any arithmetic needs parsing by the caller, and that parsing
     * fails there on non-numeric text.
     */
    @SerializedName("allAmount")
    private String allAmount;
    @SerializedName("watchAmount")
    private String watchAmount;
    @SerializedName("type")
    private String type;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("country")
    private String country;
    @SerializedName("city")
    private String city;

    public String getAllAmount() {
        return allAmount;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCity() {
        return city;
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

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWatchAmount() {
        return watchAmount;
    }

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("userId")
    private String userId;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("deviceType")
    private String deviceType;

    /**
     * Parameter order differs from declaration order. The location fields come before uuid,
     * userId, appVersion and deviceType, which are last here, so callers must follow this
     * signature rather than the field layout.
     */
    public WatchHour(String id, String allAmount, String watchAmount, String type, String latitude, String longitude, String country, String city, String uuid, String userId, String appVersion, String deviceType) {
        this.id = id;
        this.allAmount = allAmount;
        this.watchAmount = watchAmount;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.city = city;
        this.uuid = uuid;
        this.userId = userId;
        this.appVersion = appVersion;
        this.deviceType = deviceType;
    }
}
