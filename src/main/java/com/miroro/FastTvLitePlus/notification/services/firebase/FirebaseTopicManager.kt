package com.miroro.FastTvLitePlus.notification.services.firebase

import com.google.firebase.messaging.FirebaseMessaging

import com.google.android.gms.tasks.Tasks

import u.a.a_2

class FirebaseTopicManager(private val firebaseMessaging: FirebaseMessaging) {
    fun subscribeToTopic(topic: String) {
        try {
            Tasks.await(firebaseMessaging.subscribeToTopic(topic))
            a_2.a.a("Subscribed to topic [${topic}]")
        } catch (ex: Exception) {
            a_2.a.c(ex)
        }
    }

    fun unsubscribeFromTopic(topic: String) {
        try {
            Tasks.await(firebaseMessaging.unsubscribeFromTopic(topic))
            a_2.a.a("Unsubscribed from topic [${topic}]")
        } catch (ex: Exception) {
            a_2.a.c(ex)
        }
    }
}
