/*
 * Wraps each active subscription in a SimInfo and returns the list as a Resource, or an error
 * Resource instead. The checks run in order: the read-phone-state permission, then SDK level 22,
 * then whether any subscription is active. Every SimInfo shares this provider's one connectivity
 * manager.
 */
package app.sim.info

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.base.error.ErrorType
import com.gateway.npi.domain.entites.util.toError
import com.gateway.npi.domain.entites.util.toResource
import com.gateway.npi.util.DeviceUtils.getConnectivityManager
import com.gateway.npi.util.DeviceUtils.getSubscriptionManager
import com.gateway.npi.util.PermissionChecker.hasReadPhoneStatePermission

internal class SimInfoProvider(private val context: Context) {
    private val subscriptionManager = getSubscriptionManager(context)
    private val connectivityManager = getConnectivityManager(context)

    /**
     * The lint warning can be suppressed because the first branch returns an error when the
     * permission is missing, so the list is never read without it.
     */
    @SuppressLint("MissingPermission")
    fun getActiveSims(): Resource<List<SimInfo>> = when {
        // A missing subscription manager or a null list counts as empty, and an empty list gives
        // the SIM-unavailable error.
        !hasReadPhoneStatePermission(context) -> ErrorType.READ_PHONE_STATE_PERMISSION_NOT_GRANTED.toError().toResource()
        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 -> ErrorType.SDK_VERSION_IS_LOWER_THAN_LOLLIPOP_MR1.toError().toResource()
        else -> (subscriptionManager?.activeSubscriptionInfoList ?: emptyList()).ifEmpty { null }?.let { simSubscriptions ->
            Resource.Success(simSubscriptions.map { SimInfo(it, connectivityManager) })
        } ?: ErrorType.SIM_UNAVAILABLE.toError().toResource()
    }

}
