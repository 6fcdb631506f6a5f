/*
 * Persists one LocationAddress as JSON under a single preferences key and reads it back. Both
 * operations synchronize on a shared lock, so reads and writes made through this object do not
 * interleave.
 */
package app.location.storage

import android.content.Context
import app.location.address.LocationAddress
import app.location.address.parseAddress
import app.location.address.toJson

object LocationAddressStore {
    private val lock = Object()

    fun getAddress(context: Context): LocationAddress? {
        synchronized(lock) {
            val preference = PreferencesProvider.getPreferences(context)

            var address: LocationAddress? = null

            val json = preference.getString("LocationKey_45b4", null)

            // A missing, empty or unparseable entry yields null rather than an exception.
            if (json != null && json.isNotEmpty()) {
                try {
                    address = json.parseAddress()
                } catch (ignore: Exception) {
                }
            }

            return address
        }
    }

    fun saveAddress(context: Context, address: LocationAddress) {
        synchronized(lock) {
            val prefs = PreferencesProvider.getPreferences(context)

            // Failures while encoding or writing are swallowed, so the caller gets no signal that
            // nothing was stored.
            try {
                val editor = prefs.edit()
                editor.putString("LocationKey_45b4", address.toJson())
                editor.apply()
                editor.apply()
            } catch (ignore: Exception) {
            }
        }
    }
}
