/*
 * Makes sure a download-completed broadcast receiver gets its dependencies before it handles a
 * broadcast. The Hilt receiver component is fetched from the context on the first onReceive, and
 * it injects into the receiver's DownloadCompletedReceiver form.
 */
package com.miroro.FastTvLitePlus.download_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class Hilt_DownloadCompletedReceiver extends BroadcastReceiver {

    private volatile boolean injected = false;
    private final Object componentLock = new Object();
    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

    // Injects the receiver's dependencies only once, even when broadcasts arrive concurrently
    protected void inject(final Context context) {
        if (!injected) {
            synchronized (componentLock) {
                if (!injected) {
                    ReceiverComponent component = (ReceiverComponent) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context);
                    dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
                    component.inject((DownloadCompletedReceiver) this);
                    // The flag is set only after injection finishes, and it is volatile. A thread
                    // that sees true on the unlocked check therefore also sees the injected
                    // fields.
                    injected = true;
                }
            }
        }
    }
}
