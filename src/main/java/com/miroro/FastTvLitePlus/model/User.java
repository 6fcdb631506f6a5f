/*
 * Describes a device and its user as thirteen strings, which Gson writes under the keys in their
 * @SerializedName annotations; those keys match the field names. Everything is fixed by the
 * constructor except fcmToken, which setFcmToken can replace afterwards. No value is checked or
 * normalized here, so nulls and empty strings are stored as given.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class User {
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("uuid")
    private String uuid;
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
    @SerializedName("age")
    private String age;
    @SerializedName("gender")
    private String gender;

    /**
     * Takes thirteen String parameters in the order shown. Because they share one type, two values
     * passed in the wrong order still compile and the mix-up shows only in the output.
     */
    public User(String deviceType, String uuid, String joinDate, String appVersion, String osVersion
            , String macAddress, String serialNumber, String fcmToken, String deviceModel
            , String deviceManufacturer, String imsi, String age, String gender) {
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
    }

    public String getAge() {
        return age;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the uuid field, the same value as getUuid. The class has no separate field for this
     * getter, and nothing named imei is serialized.
     */
    public String getImei() {
        return uuid;
    }

    public String getImsi() {
        return imsi;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The only mutator. It lets the token be replaced on an existing object instead of rebuilding
     * it with all thirteen values.
     */
    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
