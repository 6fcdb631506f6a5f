/*
 * Mutable Gson-mapped record of watch time for one channel, with public fields set directly and
 * only the implicit default constructor.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WatchHoursChannel {
    @SerializedName("amount")
    public String amount;
    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("city")
    public String city;
    @SerializedName("country")
    public String country;
    @SerializedName("deviceType")
    public String deviceType;
    /**
     * Each boundary is split into separate date and time strings, so a caller joins endDate with
     * endTime, and startDate with startTime, to get a full moment; no format is enforced.
     */
    @SerializedName("endDate")
    public String endDate;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("startDate")
    public String startDate;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("userId")
    public String userId;
    @SerializedName("uuid")
    public String uuid;
}
