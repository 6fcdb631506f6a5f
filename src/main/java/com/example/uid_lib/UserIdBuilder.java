/*
 * Gathers an OkHttp client, a context, an optional encryptor and decryptor pair, a listener and a
 * link through chained setters. build then hands them all to UserIdRequester, with updateListener
 * as the callback. updateListener replaces a null user id or uuid with UNKNOWN before it calls the
 * listener. It then clears the listener, so each listener set through withListener gets at most
 * one result.
 */
package com.example.uid_lib;

import android.content.Context;

import androidx.annotation.Keep;

import com.example.uid_lib.crypto.Decryptor;
import com.example.uid_lib.crypto.Encryptor;
import com.example.uid_lib.crypto.OnUserIdLoadedListener;
import com.example.uid_lib.fetch.UserIdRequester;

import okhttp3.OkHttpClient;

@Keep
public class UserIdBuilder {
    private final OkHttpClient okHttpClient;
    private final Context context;
    private Encryptor encryption;
    private Decryptor decryption;
    private OnUserIdLoadedListener listener;

    public static final String UNKNOWN = "N/A";

    private String userIdLink;

    private UserIdBuilder(OkHttpClient okHttpClient, Context context) {
        this.okHttpClient = okHttpClient;
        this.context = context;
    }

    public static UserIdBuilder create(OkHttpClient okHttpClient,Context context) {
        return new UserIdBuilder(okHttpClient,context);
    }

    /**
     * Once a result has been delivered, the listener is null and any later callback is dropped,
     * unless withListener sets a new listener first.
     */
    private void updateListener(String userId, String uuid) {
        if (listener == null) return;

        String safeUuid = uuid != null ? uuid : UNKNOWN;
        String safeUserId = userId != null ? userId : UNKNOWN;

        listener.onUserIdLoaded(safeUserId, safeUuid);
        listener = null;
    }

    public void build() {
        // Only the link and the listener are required, and each missing one throws a
        // NullPointerException; encryption may stay unset and is passed on as null.
        if (userIdLink == null) {
            throw new NullPointerException("userIdLink cannot be null");
        }

        if (listener == null) {
            throw new NullPointerException("OnUserIdLoadedListener cannot be null");
        }

        // updateListener runs with this builder's current listener, so calling withListener before
        // the callback fires changes who receives the result.
        UserIdRequester.requestUserId(context, okHttpClient, userIdLink, encryption, decryption, this::updateListener);
    }

    public UserIdBuilder withEncryption(Encryptor encryption, Decryptor decryption) {
        this.encryption = encryption;
        this.decryption = decryption;
        return this;
    }

    public UserIdBuilder withListener(OnUserIdLoadedListener listener) {
        this.listener = listener;
        return this;
    }

    public UserIdBuilder withUserIdLink(String userIdLink) {
        this.userIdLink = userIdLink;
        return this;
    }
}
