/*
 * Turns the ServicesInitializer availability state into a NotificationTarget. It wraps the
 * matching messaging client in a topic manager, or returns NoneTarget when neither service is
 * available.
 */
package com.miroro.FastTvLitePlus.notification.target

import android.content.Context
import app.services.AvailabilityState
import app.services.ServicesInitializer
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.hms.push.HmsMessaging
import com.miroro.FastTvLitePlus.notification.services.firebase.FirebaseTopicManager
import com.miroro.FastTvLitePlus.notification.services.huawei.HuaweiTopicManager

class NotificationTargets {

    companion object TargetFactory {
        // Picks the push service matching the mobile services available on the device
        fun createTarget(servicesInitializer: ServicesInitializer, context: Context): NotificationTarget {
            // Only the Huawei branch uses the context argument, since
            // FirebaseMessaging.getInstance takes none.
            return when (servicesInitializer.state) {
                is AvailabilityState.GmsAvailable -> NotificationTarget.FirebaseTarget(
                    FirebaseTopicManager(FirebaseMessaging.getInstance())
                )
                is AvailabilityState.HmsAvailable -> NotificationTarget.HuaweiTarget(
                    HuaweiTopicManager(HmsMessaging.getInstance(context))
                )
                // No topic manager or messaging client is created for this case.
                AvailabilityState.Unavailable -> NotificationTarget.NoneTarget
            }
        }
    }
}
