package com.example.uid_lib.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.uid_lib.util.Validator;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

class IdFetcher {
    private Callback callback;

    public IdFetcher(Callback callback) {
        this.callback = callback;
    }

    /**
     * Clears the callback so that it is called at most once.
     */
    private synchronized void clearCallback(){
        callback = null;
    }

    /**
     * Delivers the result on the main thread.
     */
    private void postResult(final String result) {
        // Every post runs on the main thread in order and checks the callback first. Only the
        // first result is delivered, and later posts find it null.
        new Handler(Looper.getMainLooper()).post(() -> {
            Callback current = callback;
            if (current != null) {
                current.onResult(result);
                clearCallback();
            }
        });
    }

    /**
     * Posts a random id marked with ":man" when no advertising id is available.
     */
    private void postFallbackId() {
        // The result is a 36-character UUID string plus the 4-character suffix, 40 characters in
        // all.
        postResult(UUID.randomUUID()+":man");
    }

    /**
     * Reads the advertising id on a background thread and posts it, or a fallback id.
     */
    public void fetch(final Context context) {
        try {
            new Thread(() -> {
                String id = null;

                // getAdvertisingIdInfo blocks and refuses to run on the main thread, hence the
                // worker thread.
                try { id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) { }

                if (Validator.isValid(id)){
                    postResult(id);
                } else postFallbackId();
            }).start();
        } catch (Exception e) {
            // If the thread cannot be started, a fallback id is still posted so the callback
            // fires.
            postFallbackId();
        }
    }

    /**
     * Receives the fetched id.
     */
    public interface Callback {
        void onResult(String id);
    }
}
