/*
 * Wraps the Google Play services fused location client for three jobs: a one-shot read of the
 * cached location, a stream of updates turned into addresses, and a check of the device location
 * settings. All three share one high-accuracy locationRequest, so the settings check tests the
 * same request the updates use. Updates reach the caller through its StateListener and are saved
 * in LocationAddressStore. Settings problems go back through the caller's launcher.
 */
package app.location.google

import android.content.Context
import android.content.IntentSender
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import app.location.address.resolveAddress
import app.location.service.StateListener
import app.location.storage.LocationAddressStore
import app.location.util.LocationResult
import app.location.util.LocationState
import app.location.util.fusedLocationFlow
import app.location.util.isLocationEnabled
import app.location.util.isNetworkAvailable
import app.location.error.ErrorCode
import app.location.error.StatusCode
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.tasks.await

class GoogleService(
    private val context: Context,
    private val fusedLocationClient: FusedLocationProviderClient
) {

    // 初始化定位请求
    private val locationRequest: LocationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 1000
        fastestInterval = 500
        // numUpdates of 8 stops the provider after eight updates. interval 1000 ms and
        // fastestInterval 500 ms pace them at about one per second, and never more often than
        // every half second.
        numUpdates = 8
    }

    // 获取上一次的位置信息
    suspend fun lastLocation(): LocationResult {
        return try {
            val location = fusedLocationClient.lastLocation.await()
            if (location != null) {
                LocationResult.LocationSuccess(location = location)
            } else {
                when {
                    // The order matters. If both network and location are off, the network check
                    // wins, so the result is NETWORK_UNAVAILABLE and not GPS_PROVIDER_IS_DISABLED.
                    context.isNetworkAvailable().not() -> {
                        LocationResult.LocationError(ErrorCode.NETWORK_UNAVAILABLE)
                    }
                    context.isLocationEnabled().not() -> {
                        LocationResult.LocationError(ErrorCode.GPS_PROVIDER_IS_DISABLED)
                    }
                    else -> {
                        LocationResult.LocationError(ErrorCode.LOCATION_NEVER_RECORDED)
                    }
                }
            }
        } catch (exception: Exception) {
            // Any failure while awaiting the task becomes an error that carries only the exception
            // message.
            LocationResult.LocationError(errorMessage = exception.message)
        }
    }

    /**
     * 请求定位更新，传入状态监听器用于回调过程中的状态。
     */
    suspend fun requestLocationUpdates(listener: StateListener) {
        context.fusedLocationFlow(locationRequest).collect {
            val address = it.resolveAddress(context)
            if (address != null) {
                listener.dispatchState(LocationState.success(StatusCode.REQUEST_UPDATE_SUCCEED.message, address))
                // The listener hears of the address before it is saved. A save that throws still
                // leaves the listener with the address, but it ends the collect. A null address
                // sends the error state and saves nothing.
                LocationAddressStore.saveAddress(context, address)
            } else {
                listener.dispatchState(LocationState.error("Request location update failed", 203))
            }
        }
    }

    // 检查系统中定位选项是否开启
    fun checkLocationSettings(resultContracts: ActivityResultLauncher<IntentSenderRequest>) {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)

        val client = LocationServices.getSettingsClient(context)
        val task = client.checkLocationSettings(builder.build())

        // Only failure is handled; when the current settings already satisfy the request, nothing
        // happens.
        task.addOnFailureListener { exception: Exception ->
            resolveSettingsException(resultContracts, exception)
        }
    }

    private fun resolveSettingsException(
        resultContracts: ActivityResultLauncher<IntentSenderRequest>,
        exception: Exception
    ) {
        // Only a resolvable failure carries a resolution intent. It is wrapped for the caller's
        // launcher, whose callback gets the user's choice. All other exceptions are dropped.
        if (exception is ResolvableApiException) {
            try {
                val intentSenderRequest = IntentSenderRequest.Builder(exception.resolution).build()
                resultContracts.launch(intentSenderRequest)
            } catch (ignored: IntentSender.SendIntentException) {
            }
        }
    }
}
