/*
 * Gson-mapped record of where a device and user are: country, city and town plus latitude and
 * longitude, all kept as strings, so nothing here parses or range-checks them.
 */
package com.miroro.FastTvLitePlus.model;

import com.google.gson.annotations.SerializedName;

public class UserLocation {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("userId")
    private String userId;
    @SerializedName("country")
    private String country;
    @SerializedName("city")
    private String city;
    @SerializedName("town")
    private String town;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    /**
     * All seven arguments are strings, so a swapped pair such as latitude and longitude compiles
     * and goes unnoticed.
     */
    public UserLocation(String uuid, String userId, String country, String city, String town, String latitude, String longitude) {
        this.uuid = uuid;
        this.userId = userId;
        this.country = country;
        this.city = city;
        this.town = town;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
