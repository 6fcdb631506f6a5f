/*
 * Two top-level helpers each launch a GlobalScope coroutine that calls NotificationSender's
 * subscribe or unsubscribe for a topic on the IO dispatcher, returning to the caller at once.
 */
package com.miroro.FastTvLitePlus.util

import com.miroro.FastTvLitePlus.notification.NotificationSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun subscribeToTopic(notificationSender: NotificationSender, topic: String) {
    // The Job is discarded, so callers cannot await, cancel or see failures of the call.
    GlobalScope.launch {
        withContext(Dispatchers.IO) {
            notificationSender.subscribe(topic)
        }
    }
}

fun unsubscribeFromTopic(notificationSender: NotificationSender, topic: String) {
    GlobalScope.launch {
        withContext(Dispatchers.IO) {
            notificationSender.unsubscribe(topic)
        }
    }
}
