/*
 * Gson-mapped user profile whose six fields are set once by the constructor; getters expose every
 * field except userId, which can leave the object only through serialization.
 */
package com.miroro.FastTvLitePlus.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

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

    /**
     * Nothing is checked, so null or empty values are stored as given; under Gson's default
     * settings, null fields are left out of the JSON.
     */
    public UserProfile(String userId, String fid, String firstName, String lastName, String profilePictureUrl, String phoneNumber) {
        this.userId = userId;
        this.fid = fid;
        this.firstName = firstName;
        this.lastName = lastName;
        this.profilePictureUrl = profilePictureUrl;
        this.phoneNumber = phoneNumber;
    }

    public String getFid() {
        return fid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }
}
