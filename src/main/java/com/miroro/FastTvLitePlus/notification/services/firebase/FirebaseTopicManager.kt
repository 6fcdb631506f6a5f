/*
 * Gives blocking topic subscribe and unsubscribe calls over a FirebaseMessaging instance, logging
 * success and swallowing any exception so callers never learn of a failure.
 */
package com.miroro.FastTvLitePlus.notification.services.firebase

import com.google.firebase.messaging.FirebaseMessaging

import com.google.android.gms.tasks.Tasks

import timber.log.Timber

class FirebaseTopicManager(private val firebaseMessaging: FirebaseMessaging) {
    fun subscribeToTopic(topic: String) {
        try {
            // Tasks.await blocks until the task finishes and throws when called on the main
            // thread, so this must run on a background thread; that throw, like any task failure,
            // only reaches the log.
            Tasks.await(firebaseMessaging.subscribeToTopic(topic))
            Timber.d("Subscribed to topic [${topic}]")
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    fun unsubscribeFromTopic(topic: String) {
        try {
            Tasks.await(firebaseMessaging.unsubscribeFromTopic(topic))
            Timber.d("Unsubscribed from topic [${topic}]")
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }
}
