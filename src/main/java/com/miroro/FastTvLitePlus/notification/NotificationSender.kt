/*
 * Sends topic subscribe and unsubscribe requests to whichever push service the device supports.
 * The private constructor leaves Factory.create as the only way to build a sender. It asks
 * NotificationTargets for a target based on the ServicesInitializer state, and both methods then
 * switch on that target to reach the Firebase or Huawei topic manager.
 */
package com.miroro.FastTvLitePlus.notification

import android.content.Context
import app.services.ServicesInitializer
import com.miroro.FastTvLitePlus.notification.target.NotificationTarget
import com.miroro.FastTvLitePlus.notification.target.NotificationTargets

class NotificationSender private constructor(
    private val target: NotificationTarget
) {

    fun subscribe(topic: String) {
        when (target) {
            is NotificationTarget.FirebaseTarget -> target.firebase.subscribeToTopic(topic)
            is NotificationTarget.HuaweiTarget -> target.appGallery.subscribeToTopic(topic)
            NotificationTarget.NoneTarget -> TODO()
        }
    }

    fun unsubscribe(topic: String) {
        when (target) {
            is NotificationTarget.FirebaseTarget -> target.firebase.unsubscribeFromTopic(topic)
            is NotificationTarget.HuaweiTarget -> target.appGallery.unsubscribeFromTopic(topic)
            NotificationTarget.NoneTarget -> TODO()
        }
    }

    companion object Factory {
        fun create(servicesInitializer: ServicesInitializer, context: Context): NotificationSender {
            // The availability state is read only once, here, so the chosen target stays fixed for
            // the whole life of this sender.
            val target = NotificationTargets.createTarget(servicesInitializer, context)
            return NotificationSender(target)
        }

    }
}
