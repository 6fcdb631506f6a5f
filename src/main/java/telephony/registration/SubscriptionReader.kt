/*
 * Builds one telephony report per active SIM subscription, or returns an error resource when a
 * check fails. readSubscriptions checks the phone-state permission first and the API level second.
 * It then creates a TelephonyManager scoped to each active subscription, wraps it in a
 * TelephonyReader and maps that reader with asDomain into a SubTelephonyReport.
 */
package telephony.registration

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.gateway.npi.util.DeviceUtils
import com.gateway.npi.util.PermissionChecker
import com.gateway.npi.data.repository.mapper.asDomain
import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.base.error.ErrorType
import com.gateway.npi.domain.entites.model.report.SubTelephonyReport
import com.gateway.npi.domain.entites.util.toError
import com.gateway.npi.domain.entites.util.toResource

class SubscriptionReader(private val context: Context) {

    private val telephonyManager: TelephonyManager = DeviceUtils.getTelephonyManager(context)
    private val subscriptionManager: SubscriptionManager? = DeviceUtils.getSubscriptionManager(context)

    @SuppressLint("MissingPermission")
    fun readSubscriptions(): Resource<List<SubTelephonyReport>> {

        // Permission check
        if (PermissionChecker.hasReadPhoneStatePermission(context).not()) {
            return ErrorType.READ_PHONE_STATE_PERMISSION_NOT_GRANTED.toError().toResource()
        }

        // API version check
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return ErrorType.SDK_VERSION_IS_LOWER_THAN_LOLLIPOP_MR1.toError().toResource()
        }

        // The list starts empty, so the result stays Success even when nothing is added.
        val subscriptions = mutableListOf<SubTelephonyReport>()

        // If the subscription manager is null or the active list is null, the loop is skipped and
        // Success carries an empty list rather than an error.
        subscriptionManager?.activeSubscriptionInfoList?.forEach {
            if (it != null) {
                // createForSubscriptionId exists only from API N, which the check above
                // guarantees. The new manager reads only this subscription's values.
                val manager = telephonyManager.createForSubscriptionId(it.subscriptionId)
                subscriptions += TelephonyReader(context, manager).asDomain()
            }
        }

        return Resource.Success(subscriptions)
    }
}
