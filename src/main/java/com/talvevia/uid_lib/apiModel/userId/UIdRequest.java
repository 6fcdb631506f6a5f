/*
 * Request payload carrying three device identifiers, which Gson writes under the JSON keys uuid,
 * add_id and android_id as given by the SerializedName annotations.
 */
package com.talvevia.uid_lib.apiModel.userId;

import com.google.gson.annotations.SerializedName;

public class UIdRequest extends com.example.uid_lib.model.BasePayload {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("add_id")
    private String addId;
    @SerializedName("android_id")
    private String androidId;

    /**
     * Values are stored as given; Gson by default omits any that are null.
     */
    public UIdRequest(String uuid, String addId, String androidId) {
        this.uuid = uuid;
        this.addId = addId;
        this.androidId = androidId;
    }

    public String getAddId() {
        return addId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getUuid() {
        return uuid;
    }
}
