package com.miroro.FastTvLitePlus.download_manager;

public final class ReceiverInjector {

    /**
     * Sets the DownloadedFileHelper of the given DownloadCompletedReceiver
     *
     * @param receiver  - the receiver to inject into
     * @param downloadedFileHelper - the DownloadedFileHelper instance to set
     */
    public static void injectDownloadedFileHelper(DownloadCompletedReceiver receiver, DownloadedFileHelper downloadedFileHelper) {
        // Direct field write, so the field must stay visible to this package; null is stored as
        // given.
        receiver.downloadedFileHelper = downloadedFileHelper;
    }
}
