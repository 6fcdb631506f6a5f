package com.example.uid_lib.fetch;

import android.content.Context;

import com.example.uid_lib.UserIdBuilder;
import com.example.uid_lib.crypto.Decryptor;
import com.example.uid_lib.crypto.Encryptor;
import com.example.uid_lib.device.DeviceIdProvider;
import com.example.uid_lib.model.dto.IdPayload;
import com.example.uid_lib.model.dto.IdResponse;
import com.example.uid_lib.network.ApiRequest;
import com.example.uid_lib.util.Validator;

import java.util.UUID;

import okhttp3.OkHttpClient;

/**
 * Resolves the user id from storage or from the user id endpoint.
 */
public class UserIdRequester {
    public interface UserIdListener {
        /**
         * Callback for userId result
         *
         * @param userId userId, or N/A if none was received
         * @param uuid uuid, or N/A if none was received
         */
        void onUserIdReady(String userId, String uuid);
    }

    private static void startFetch(Context context, IdFetcher.Callback callback) {
        new IdFetcher(callback).fetch(context);
    }

    /**
     * Returns the android id (and stores it as the "B" id), else the stored "B" id, else a random
     * UUID with ":man" appended.
     *
     * @param context Android context
     * @return some string identifier
     */
    private static String resolveLocalId(Context context) {
        String openId = DeviceIdProvider.getAndroidId(context);

        if (Validator.isValid(openId)) {
            // Every valid android id overwrites the stored B id, so B always holds the most recent
            // one.
            IdStore.setStoredIdB(context, openId);
            return openId;
        }

        // If id fetching failed for some reason, get our cached id
        String backupId = IdStore.getStoredIdB(context);
        // Otherwise generate one
        return Validator.isValid(backupId) ? backupId : UUID.randomUUID()+":man";
    }

    /**
     * Any read failure becomes null and is treated as a missing id.
     */
    private static String getStoredIdSafe(Context context){
        String out;
        try{
             out = IdStore.getStoredIdA(context);
        } catch (Exception e){
            out = null;
        }

        return out;
    }

    private static String getDeviceIdIfValid(Context context){
        String out;
        try {
            // check if we have a device id
            String deviceId = DeviceIdProvider.getDeviceId(context);

            if (Validator.isValid(deviceId)) {
                out = deviceId;
            } else {
                out = null;
            }
        } catch (Exception e){
            out = null;
        }

        return out;
    }

    /**
     * Fetches the advertising id and builds the request payload from it and the local ids.
     */
    private static void fetchFirstPayload(Context context, PayloadCallback callback){
        // This lambda runs on the main thread, because IdFetcher posts its result there. fetchedId
        // is either the advertising id or a random UUID ending in ":man".
        startFetch(context, fetchedId -> {
            String payloadId;

            // Lookup order is the device id, then the stored C id, then a new random UUID. The
            // random UUID is not stored here.
            payloadId = getDeviceIdIfValid(context);
            // If we couldn't get a device id.
            if (!Validator.isValid(payloadId)) {
                payloadId = IdStore.getStoredIdC(context);

                if (!Validator.isValid(payloadId)) {
                    payloadId = UUID.randomUUID().toString();
                }
            }

            // The payload's uuid gets payloadId, add_id gets the fetched id, and android_id gets
            // the local id.
            IdPayload payload = new IdPayload(payloadId, fetchedId, resolveLocalId(context));
            callback.onPayload(payload);
        });
    }

    /**
     * Requests a userId, using the stored ids when both are present.
     */
    public static void requestUserId(Context context, OkHttpClient okHttpClient, String userIdLink, Encryptor encryption, Decryptor decryption, UserIdListener listener){

        // Check if we have stored A and C.
        String storedAId = getStoredIdSafe(context);
        // Unlike the A lookup, this read is not guarded, so an exception here reaches the caller.
        String storedCId = IdStore.getStoredIdC(context);

        // If we have A and C ids, we don't need to run the workflow.
        if (storedAId != null && !storedAId.trim().isEmpty() && !storedAId.equals("N/A") &&
            storedCId != null && !storedCId.trim().isEmpty() && !storedCId.equals("N/A")) {
            // Both ids must be non-blank and not "N/A". In that case the listener is called
            // synchronously on the caller's thread, with no network request.
            listener.onUserIdReady(storedAId, storedCId);
            return;
        }

        fetchFirstPayload(context, payload -> {

            ApiRequest<IdResponse> request = ApiRequest.create(okHttpClient, IdResponse.class);
            // Both encryption and decryption are needed. If either is missing, the request goes
            // out unencrypted.
            if (encryption != null && decryption != null) {
                request.withEncrypted(true).withEncryption(encryption).withDecryption(decryption);
            } else {
                request.withEncrypted(false);
            }
            request.withLink(userIdLink)
                    .withRequest(payload)
                    .withListener((call, response) -> {
                        String newUserId = null;
                        String newUUID =  null;
                        // Ids are stored only when the body reports success and carries both ids.
                        // They are stored before the listener runs, so a later call can skip the
                        // request.
                        if (response != null && response.getBody() != null && response.getBody().getSuccess() && response.getBody().getUserId() != null && response.getBody().getUuid() != null) {
                            newUserId = response.getBody().getUserId();
                            newUUID = response.getBody().getUuid();

                            if (newUserId != null) {
                                IdStore.setStoredIdA(context, newUserId);
                            }

                            if (newUUID != null) {
                                IdStore.setStoredIdC(context, newUUID);
                            }
                        }

                        // If Id is invalid put as 'N/A'
                        if (newUserId == null || newUUID == null) {
                            // Both ids are replaced together, so the listener never receives one
                            // real id paired with UNKNOWN.
                            newUUID = UserIdBuilder.UNKNOWN;
                            newUserId = UserIdBuilder.UNKNOWN;
                        }

                        listener.onUserIdReady(newUserId, newUUID);
                    }).build();
        });
    }

    /**
     * Retrieve the 'A' user id, or generate a new one.
     *
     * @param okHttpClient the okhttp client
     * @param context the android context
     * @param listener the listener
     * @param userIdLink the user ID link
     */
    public static void requestUserIdSimple(Context context, OkHttpClient okHttpClient, String userIdLink, UserIdListener listener) {
        // No encryption is used on this path.
        requestUserId(context, okHttpClient, userIdLink, null, null, listener);
    }

    private interface PayloadCallback {
        void onPayload(IdPayload payload);
    }
}
