/*
 * Same shape as the channel favorite request but carries a movie id. Gson writes the six string
 * fields under the keys in their @SerializedName annotations, and all values are fixed at
 * construction.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SaveFavoriteMovie {
    @SerializedName("uuid")
    private String uuid ;
    @SerializedName("userId")
    private String userId ;
    /**
     * Goes out under the key moviesId as a single string, even though the key is plural. The
     * constructor does no splitting or validation.
     */
    @SerializedName("moviesId")
    private String moviesId ;
    @SerializedName("action")
    private String action ;
    @SerializedName("appVersion")
    private String appVersion ;
    @SerializedName("deviceType")
    private String deviceType ;

    public SaveFavoriteMovie(String uuid, String userId, String moviesId, String action, String appVersion, String deviceType) {
        this.uuid = uuid;
        this.userId = userId;
        this.moviesId = moviesId;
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

    public String getDeviceType() {
        return deviceType;
    }

    public String getMoviesId() {
        return moviesId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }
}
