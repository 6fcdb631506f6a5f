/*
 * Holds six string values for a JSON request; the constructor sets them, there are no setters, and
 * each getter only returns its field.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Request body. SerializedName fixes the JSON keys.
 */
@Keep
public class SaveFavoriteSeries {

    @SerializedName("uuid")
    private String uuid ;
    @SerializedName("userId")
    private String userId ;
    @SerializedName("seriesId")
    private String seriesId ;
    @SerializedName("action")
    private String action ;
    @SerializedName("appVersion")
    private String appVersion ;
    @SerializedName("deviceType")
    private String deviceType ;

    /**
     * All six parameters are strings, so passing them in the wrong order still compiles and
     * silently puts values under the wrong JSON keys.
     */
    public SaveFavoriteSeries(String uuid, String userId, String seriesId, String action, String appVersion, String deviceType) {
        this.uuid = uuid;
        this.userId = userId;
        this.seriesId = seriesId;
        this.action = action;
        this.appVersion = appVersion;
        this.deviceType = deviceType;
    }

    public String getAction() {
        return action;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSeriesId() {
        return seriesId;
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
