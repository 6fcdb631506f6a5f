/*
 * Uses the same blocking pattern as the Firebase topic manager but over HMS push: each call waits
 * on the HMS task, logs the outcome and swallows any exception, so a failed call only shows in the
 * log.
 */
package com.miroro.FastTvLitePlus.notification.services.huawei

import com.huawei.hms.push.HmsMessaging

import com.huawei.hmf.tasks.Tasks

import timber.log.Timber

class HuaweiTopicManager(private val hmsMessaging: HmsMessaging) {
    fun subscribeToTopic(topic: String) {
        try {
            Tasks.await(hmsMessaging.subscribe(topic))
            Timber.d("Subscribed to topic [${topic}]")
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    fun unsubscribeFromTopic(topic: String) {
        try {
            Tasks.await(hmsMessaging.unsubscribe(topic))
            Timber.d("Unsubscribed from topic [${topic}]")
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }
}
