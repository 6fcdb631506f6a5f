/*
 * Reply from the user id endpoint, filled by Gson, with a success flag, a user id and a uuid.
 */
package com.example.uid_lib.model.dto;

import com.example.uid_lib.model.BaseResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Id response data
 */
public class IdResponse extends BaseResponse {
    @SerializedName("success") private Boolean success;
    @SerializedName("userId") private String userId;
    @SerializedName("uuid") private String uuid;

    /**
     * A missing success field reads as false, so the response counts as failed.
     */
    public Boolean getSuccess() {
        return success == null ? false : success;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }
}
