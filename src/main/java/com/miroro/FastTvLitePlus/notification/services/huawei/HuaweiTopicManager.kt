package com.miroro.FastTvLitePlus.notification.services.huawei

import com.huawei.hms.push.HmsMessaging

import com.huawei.hmf.tasks.Tasks

import u.a.a_2

class HuaweiTopicManager(private val hmsMessaging: HmsMessaging) {
    fun subscribeToTopic(topic: String) {
        try {
            Tasks.await(hmsMessaging.subscribe(topic))
            a_2.a.a("Subscribed to topic [${topic}]")
        } catch (ex: Exception) {
            a_2.a.c(ex)
        }
    }

    fun unsubscribeFromTopic(topic: String) {
        try {
            Tasks.await(hmsMessaging.unsubscribe(topic))
            a_2.a.a("Unsubscribed from topic [${topic}]")
        } catch (ex: Exception) {
            a_2.a.c(ex)
        }
    }
}
