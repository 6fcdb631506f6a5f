package com.example.uid_lib.crypto;

/**
 * Called at most once for each listener, after which the builder drops it.
 */
public interface OnUserIdLoadedListener {
    /**
     * Called at the end of the user id flow
     * @param userId the userId, or builder#UNKNOWN if none received
     * @param uuid the uuid, or builder#UNKNOWN if none received
     */
    void onUserIdLoaded(String userId, String uuid);
}
