/*
 * Request body for the user id endpoint; Gson writes each field under its snake_case name.
 */
package com.example.uid_lib.model.dto;

import com.example.uid_lib.model.BasePayload;

import com.google.gson.annotations.SerializedName;

public class IdPayload extends BasePayload {

    /**
     * Argument order differs from field order: the first argument is stored as uuid and the second
     * as add_id.
     */
    public IdPayload(String uuid, String addId, String androidId) {
        this.uuid = uuid;
        this.addId = addId;
        this.androidId = androidId;
    }

    @SerializedName("add_id") private String addId;
    @SerializedName("uuid") private String uuid;
    @SerializedName("android_id") private String androidId;

}
