/*
 * Callback that receives a broadcast's context, intent and action string.
 */
package com.miroro.FastTvLitePlus.broadcast;

import android.content.Context;
import android.content.Intent;

public interface BroadcastCallback {
      void onBroadcast(Context context, Intent intent, String action);
}
