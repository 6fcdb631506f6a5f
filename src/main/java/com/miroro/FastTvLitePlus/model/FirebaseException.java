/*
 * Immutable pair of a uuid string and an exception string. The @SerializedName keys set the JSON
 * field names Gson uses, and @Keep preserves the class through code shrinking.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FirebaseException {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("exception")
    private String exception;

    public FirebaseException(String uuid, String exception) {
        this.uuid = uuid;
        this.exception = exception;
    }

    public String getException() {
        return exception;
    }

    public String getUuid() {
        return uuid;
    }
}
