package com.gateway.npi.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.google.gson.Gson

/** The SDK's one JSON writer. */
object JsonUtils {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)
}

/** Runtime permission checks of the SDK. */
object PermissionChecker {
    fun hasReadPhoneStatePermission(context: Context): Boolean =
        isGranted(context, Manifest.permission.READ_PHONE_STATE)

    fun hasLocationPermission(context: Context): Boolean =
        isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/** System services the SDK reads. */
object DeviceUtils {
    fun getTelephonyManager(context: Context): TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun getSubscriptionManager(context: Context): SubscriptionManager? =
        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager

    fun getConnectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

/** Whether the operator's servers can be reached: only over the SIM's own (cellular) data. */
enum class NetworkState { Reachable, Unreachable }

@Suppress("DEPRECATION")
fun getNetworkState(connectivityManager: ConnectivityManager, telephonyManager: TelephonyManager): NetworkState {
    val cellular = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
    } else {
        connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE
    }
    return if (cellular && telephonyManager.dataState == TelephonyManager.DATA_CONNECTED) NetworkState.Reachable
    else NetworkState.Unreachable
}
