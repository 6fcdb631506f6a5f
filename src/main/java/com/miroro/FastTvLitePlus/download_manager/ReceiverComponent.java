package com.miroro.FastTvLitePlus.download_manager;

/**
 * Injects the dependencies of a DownloadCompletedReceiver.
 */
public interface ReceiverComponent {
    /**
     * Called at most once per receiver, guarded by Hilt_DownloadCompletedReceiver's injected flag.
     */
    void inject(DownloadCompletedReceiver receiver);
}
