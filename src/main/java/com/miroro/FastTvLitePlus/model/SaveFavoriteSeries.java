/*
 * Series counterpart of the favorite requests: six strings set once in the constructor and written
 * by Gson under the keys in their @SerializedName annotations.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SaveFavoriteSeries {

    @SerializedName("uuid")
    private String uuid ;
    @SerializedName("userId")
    private String userId ;
    /**
     * The field is named channelsId but is serialized under the key seriesId, so the constructor
     * parameter and getChannelsId carry the series id. Gson uses the annotation, not the Java
     * name.
     */
    @SerializedName("seriesId")
    private String channelsId ;
    @SerializedName("action")
    private String action ;
    @SerializedName("appVersion")
    private String appVersion ;
    @SerializedName("deviceType")
    private String deviceType ;

    public SaveFavoriteSeries(String uuid, String userId, String channelsId, String action, String appVersion, String deviceType) {
        this.uuid = uuid;
        this.userId = userId;
        this.channelsId = channelsId;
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

    public String getChannelsId() {
        return channelsId;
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
