/*
 * Holds the push service chosen for the device: a Firebase or Huawei topic manager, or NoneTarget
 * when neither is available.
 */
package com.miroro.FastTvLitePlus.notification.target

import com.miroro.FastTvLitePlus.notification.services.firebase.FirebaseTopicManager
import com.miroro.FastTvLitePlus.notification.services.huawei.HuaweiTopicManager

sealed class NotificationTarget {
    class FirebaseTarget(val firebase: FirebaseTopicManager) : NotificationTarget()
    class HuaweiTarget(val appGallery: HuaweiTopicManager) : NotificationTarget()
    object NoneTarget : NotificationTarget()
}
