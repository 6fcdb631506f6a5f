/*
 * Decides whether the device is rooted and reports one RootStatus to a callback. Construction runs
 * the whole flow: a local root check, then the verdict cached by RootStateStore, and a SafetyNet
 * attestation only when useSafetyNet is set, whose signed payload is decoded into SafetyNetResult.
 * Every path ends in notifyResult, which persists ROOTED or NOT_ROOTED, calls the callback at most
 * once and cancels the 10-second timeout.
 */
package com.miroro.FastTvLitePlus.util.safetynet;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.google.android.gms.safetynet.a_2;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.util.CryptoConfig;
import com.miroro.FastTvLitePlus.util.NativeUtils;
import com.miroro.FastTvLitePlus.util.RootUtils;

import j.g.a.c.f.j_2;

import java.security.SecureRandom;

public class RootChecker {

    public enum RootStatus {
        ROOTED,
        NOT_ROOTED,
        NO_GOOGLE_PLAY_SERVICE,
        SAFETY_NET_FAILED,
        TIME_OUT
    }

    public interface RootCallback {
        void onResult(RootStatus status);
    }

    /**
     * Collects the context and the optional callback; build() starts the check at once, because
     * the RootChecker constructor runs it.
     */
    public static class RootCheckerBuilder {
        private RootCallback callback;
        private Context context;

        public RootCheckerBuilder(Context context) {
            this.context = context;
        }

        public RootChecker build() {
            return new RootChecker(context, callback);
        }

        public RootCheckerBuilder setCallback(RootCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private final String apiKey;
    private Context context;
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper; the
     * checker must be built on a thread that has one.
     */
    private final Handler handler = new Handler();
    private RootCallback callback;
    private final boolean useSafetyNet;

    public static RootCheckerBuilder builder(Context context) {
        return new RootCheckerBuilder(context);
    }
    /**
     * Generates a random 16-byte nonce for the attestation request.
     *
     * @return the nonce bytes.
     */
    private byte[] generateNonce() {
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        return nonce;
    }

    private String resolveApiKey(Context context) {
        String apiKey = CryptoConfig.transformation;
        // Prefers CryptoConfig.transformation and falls back to NativeUtils.e(context) only when
        // that is null.
        return apiKey != null ? apiKey : NativeUtils.e(context);
    }

    private void handleAttestationResult(j_2<com.google.android.gms.safetynet.b> task) {
        try {
            // Each failed step below reports SAFETY_NET_FAILED and returns, so only a task passing
            // o() with a non-null result, token, payload and both integrity flags reaches a
            // verdict.
            if (!task.o()) {
                notifyResult(RootStatus.SAFETY_NET_FAILED);
                task.j();
                return;
            }

            com.google.android.gms.safetynet.b result = task.k();
            if (result == null) {
                notifyResult(RootStatus.SAFETY_NET_FAILED);
                return;
            }

            String jws = result.c();
            if (jws == null) {
                notifyResult(RootStatus.SAFETY_NET_FAILED);
                return;
            }

            String payload = decodeJwtPayload(jws);
            if (payload == null) {
                notifyResult(RootStatus.SAFETY_NET_FAILED);
                return;
            }

            SafetyNetResult response = new Gson().fromJson(payload, SafetyNetResult.class);
            if (response == null) {
                notifyResult(RootStatus.SAFETY_NET_FAILED);
                return;
            }

            Boolean ctsProfileMatch = response.getCtsProfileMatch();
            Boolean basicIntegrity = response.getBasicIntegrity();
            if (ctsProfileMatch == null || basicIntegrity == null) {
                notifyResult(RootStatus.SAFETY_NET_FAILED);
                return;
            }

            // Both flags must be true for NOT_ROOTED; for example ctsProfileMatch true with
            // basicIntegrity false gives ROOTED.
            if (ctsProfileMatch && basicIntegrity) {
                notifyResult(RootStatus.NOT_ROOTED);
            } else {
                notifyResult(RootStatus.ROOTED);
            }

        } catch (Throwable e) {
            // Also covers a malformed Base64 segment in decodeJwtPayload or invalid JSON from
            // Gson.
            notifyResult(RootStatus.SAFETY_NET_FAILED);
        }
    }

    private void requestSafetyNetCheck() {
        a_2.a(context.getApplicationContext())
                .r(generateNonce(), apiKey)
                .b(this::handleAttestationResult);
    }

    private void scheduleTimeout() {
        // Posted after the local checks, so when they already delivered a result the timeout still
        // fires later but finds a null callback; TIME_OUT is never persisted.
        handler.postDelayed(() -> notifyResult(RootStatus.TIME_OUT), 10000);
    }

    private void checkLocalRootSignals() {
        if (RootUtils.isDeviceRooted(context))
            notifyResult(RootStatus.ROOTED);

        // Null means no verdict has been stored yet; a failed read comes back as true.
        Boolean cachedRootState = RootStateStore.isRooted(context);
        if (cachedRootState != null) {
            notifyResult(cachedRootState ? RootStatus.ROOTED : RootStatus.NOT_ROOTED);
            return;
        }

        if (!useSafetyNet) {
            notifyResult(RootStatus.NOT_ROOTED);
            return;
        }

        int status = com.google.android.gms.common.c.m().g(context.getApplicationContext());
        // A non-zero value from g() reports NO_GOOGLE_PLAY_SERVICE.
        if (status != 0) {
            notifyResult(RootStatus.NO_GOOGLE_PLAY_SERVICE);
        }

        requestSafetyNetCheck();
    }

    /**
     * Synchronized so that only the first report with a non-null callback delivers; it clears the
     * callback and pending handler messages, and later calls only update the store.
     */
    private synchronized void notifyResult(RootStatus status) {
        switch (status) {
            case ROOTED:
                RootStateStore.setRooted(context, true);
                break;
            case NOT_ROOTED:
                RootStateStore.setRooted(context, false);
                break;
        }

        if (callback == null)
            return;

        callback.onResult(status);
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }

    // Returns the decoded middle (payload) part of a three-part JWS, or null.
    public String decodeJwtPayload(String jws) {
        if (jws == null) {
            return null;
        }
        // For a token like "h.p.s" the split yields three parts and "p" is Base64-decoded with the
        // platform default charset; any other part count returns null.
        String[] parts = jws.split("\\.");
        if (parts.length == 3) {
            byte[] data = Base64.decode(parts[1], Base64.DEFAULT);
            return new String(data);
        }
        return null;
    }

    private RootChecker(Context context, RootCallback callback) {
        apiKey = resolveApiKey(context);
        // With this false, the flow ends at the cached verdict or NOT_ROOTED before any SafetyNet
        // request.
        useSafetyNet = false;
        this.context = context;
        this.callback = callback;

        // The check may call the callback before the constructor returns, so the fields it reads
        // are assigned first.
        checkLocalRootSignals();
        scheduleTimeout();
    }
}
