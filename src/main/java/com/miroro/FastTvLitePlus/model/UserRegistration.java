/*
 * Gson-mapped registration payload of twenty-four strings that flattens device details, the push
 * token, age and gender, profile fields and location into one object. It uses the same JSON keys
 * as UserProfile, UserLocation and FcmRegistration for the fields they share, so those values read
 * alike across the payloads. There are no getters, so the values can be read only by serializing
 * the object.
 */
package com.miroro.FastTvLitePlus.model;

import com.google.gson.annotations.SerializedName;

public class UserRegistration {
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("uuid")
    private String uuid;
    /**
     * joinDate is plain text, so its format is whatever the caller passes.
     */
    @SerializedName("joinDate")
    private String joinDate;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("osVersion")
    private String osVersion;
    @SerializedName("macAddress")
    private String macAddress;
    @SerializedName("serialNumber")
    private String serialNumber;
    @SerializedName("fcmToken")
    private String fcmToken;
    @SerializedName("deviceModel")
    private String deviceModel;
    @SerializedName("deviceManufacturer")
    private String deviceManufacturer;
    @SerializedName("imsi")
    private String imsi;
    /**
     * Age is stored as a string, not a number, so no range check applies.
     */
    @SerializedName("age")
    private String age;
    @SerializedName("gender")
    private String gender;
    @SerializedName("userId")
    private String userId;
    @SerializedName("fid")
    private String fid;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("profilePictureUrl")
    private String profilePictureUrl;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("country")
    private String country;
    @SerializedName("city")
    private String city;
    @SerializedName("town")
    private String town;
    /**
     * Coordinates are strings, as in UserLocation, with no parsing or range check.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    /**
     * All twenty-four parameters are strings taken by position in field order, so the compiler
     * cannot catch two swapped arguments. Callers must match this order exactly, and nulls are
     * stored unchecked.
     */
    public UserRegistration(String deviceType, String uuid, String joinDate, String appVersion, String osVersion,
                            String macAddress, String serialNumber, String fcmToken, String deviceModel,
                            String deviceManufacturer, String imsi, String age, String gender, String userId, String fid,
                            String firstName, String lastName, String profilePictureUrl, String phoneNumber,
                            String country, String city, String town, String latitude, String longitude) {
        this.deviceType = deviceType;
        this.uuid = uuid;
        this.joinDate = joinDate;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.macAddress = macAddress;
        this.serialNumber = serialNumber;
        this.fcmToken = fcmToken;
        this.deviceModel = deviceModel;
        this.deviceManufacturer = deviceManufacturer;
        this.imsi = imsi;
        this.age = age;
        this.gender = gender;
        this.userId = userId;
        this.fid = fid;
        this.firstName = firstName;
        this.lastName = lastName;
        this.profilePictureUrl = profilePictureUrl;
        this.phoneNumber = phoneNumber;
        this.country = country;
        this.city = city;
        this.town = town;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
