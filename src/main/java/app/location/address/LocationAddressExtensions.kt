/*
 * Reverse-geocodes a Location into a LocationAddress through the platform Geocoder, and converts
 * that record to and from JSON with Gson. resolveAddress merges up to ten geocoder results into
 * place strings and copies the fix's own readings beside them. toJson and parseAddress let the
 * record be kept as one string.
 */
package app.location.address

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.google.gson.Gson
import app.location.util.isVpnActive
import java.util.Locale

fun Location.resolveAddress(context: Context): LocationAddress? {
    try {
        val coder = Geocoder(context, Locale.ENGLISH)

        val results = coder.getFromLocation(latitude, longitude, 10)

        var address = ""
        var country = ""
        var city = ""
        var town = ""
        var province = ""

        // Each field keeps the first non-empty value seen across the results. For example, if the
        // first result has no locality but has subAdminArea "North", city becomes "North" and
        // later results leave it alone. An empty or null result list leaves every field empty.
        for (result in results.orEmpty()) {
            // A mock fix or an active VPN sets every field to "mock". This only happens when at
            // least one result exists.
            if (this.isFromMockProvider || isVpnActive(context)) {
                address = "mock"
                country = "mock"
                city = "mock"
                province = "mock"
                town = "mock"
                break
            }

            // Scanning stops at the first result that lacks a country code or a country name,
            // keeping the fields gathered from earlier results.
            if (!result.hasCountryInfo()) {
                break
            }

            if (address.isEmpty() && result.maxAddressLineIndex >= 0) {
                address = result.getAddressLine(0) ?: ""
            }

            if (province.isEmpty()) {
                province = result.adminArea ?: ""
            }

            if (country.isEmpty()) {
                country = result.countryCode ?: ""
            }

            if (city.isEmpty()) {
                city = result.locality ?: ""

                if (city.isEmpty()) {
                    city = result.subAdminArea ?: ""
                }
            }

            if (town.isEmpty()) {
                town = result.subLocality ?: ""
            }
        }

        return LocationAddress(
            longitude = longitude,
            latitude = latitude,
            altitude = altitude,
            accuracy = accuracy,
            provider = provider ?: "",
            isFromMockProvider = isFromMockProvider,
            speed = speed,
            time = time,
            elapsedRealtimeNanos = elapsedRealtimeNanos,
            extras = extras,
            bearing = bearing,
            address = address,
            country = country,
            city = city,
            town = town,
            state = province,
            isVPNActive = isVpnActive(context),
        )

    } catch (e: Exception) {
        // Any failure, such as a geocoder I/O error, is logged, and the function falls through to
        // return null.
        e.printStackTrace()
    }

    return null
}

fun String.parseAddress(): LocationAddress = Gson().fromJson(this, LocationAddress::class.java)

fun Address.hasCountryInfo(): Boolean = !this.countryCode.isNullOrEmpty() && !this.countryName.isNullOrEmpty()

fun LocationAddress.toJson(): String = Gson().toJson(this)
