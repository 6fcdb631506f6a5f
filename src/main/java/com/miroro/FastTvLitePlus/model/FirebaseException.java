package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import c.e.c.v.c_2;

/**
 * A plain data record pairing a uuid with exception text. It is not a Throwable and cannot be
 * thrown.
 */
@Keep
public class FirebaseException {

    @c_2("uuid")
    private String uuid;

    @c_2("exception")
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
