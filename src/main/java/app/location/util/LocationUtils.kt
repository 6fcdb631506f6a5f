/*
 * Checks connectivity and location availability through Android system services.
 * isNetworkAvailable asks hasInternetCapability whether the active network (API 23+) or any known
 * network (older) offers internet over Wi-Fi or cellular. isLocationEnabled asks isVpnActive to
 * decide which providers count. Each call reads fresh system state and caches nothing.
 */
package app.location.util

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresPermission

@RequiresPermission(allOf = [Manifest.permission.ACCESS_NETWORK_STATE])
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var networkAvailable = false

    // From API 23 only the active network is tested, so an idle Wi-Fi link does not count while
    // another network is active.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork
        networkAvailable = hasInternetCapability(connectivityManager, network)
    } else {
        // Below API 23 one qualifying network among all known ones is enough to return true.
        @Suppress("DEPRECATION")
        networkAvailable = connectivityManager.allNetworks.any { network ->
            hasInternetCapability(connectivityManager, network)
        }
    }
    return networkAvailable
}

@RequiresPermission(allOf = [Manifest.permission.ACCESS_NETWORK_STATE])
fun hasInternetCapability(
    connectivityManager: ConnectivityManager,
    network: Network?
): Boolean {
    // A network with no capabilities reports no internet.
    val actNw = connectivityManager.getNetworkCapabilities(network) ?: return false
    val mobilePositive =
        actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && actNw.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_INTERNET
        )
    // Only cellular or Wi-Fi transports pass, so Ethernet with internet capability still yields
    // false.
    val wifiPositive =
        actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && actNw.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_INTERNET
        )
    return wifiPositive || mobilePositive
}

@RequiresPermission(allOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
fun Context.isLocationEnabled(): Boolean {
    val locationManager =
        getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // With a VPN active only the GPS provider counts. Without one, either the GPS or the network
    // provider being enabled is enough.
    return if (isVpnActive(this)) {
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    } else {
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}

@RequiresPermission(allOf = [Manifest.permission.ACCESS_NETWORK_STATE])
fun isVpnActive(context: Context): Boolean {
    val cm = context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager

    // On API 23+ only the active network is tested for VPN transport. Older versions return true
    // if any network has it, and missing capabilities count as no VPN.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(
            NetworkCapabilities.TRANSPORT_VPN
        ) ?: false
    } else {
        @Suppress("DEPRECATION") // for API < 23
        return cm.allNetworks.any { network ->
            cm.getNetworkCapabilities(network)?.hasTransport(
                NetworkCapabilities.TRANSPORT_VPN
            ) ?: false
        }
    }
}
