/*
 * Immutable snapshot of one location fix with its reverse-geocoded place names and the VPN status
 * seen when it was built; Gson turns it into JSON for storage.
 */
package app.location.address

import android.os.Bundle

/**
 * Place fields are never null: they stay empty when geocoding yields nothing and become "mock" for
 * mock or VPN fixes.
 */
data class LocationAddress(val longitude: Double,
                           val latitude: Double,
                           val altitude: Double,
                           val accuracy: Float,
                           val provider: String,
                           val isFromMockProvider: Boolean,
                           val speed: Float,
                           val time: Long,
                           val elapsedRealtimeNanos: Long,
                           val extras: Bundle?,
                           val bearing: Float,
                           val address: String,
                           val country: String,
                           val city: String,
                           val town: String,
                           val state: String,
                           val isVPNActive: Boolean)
