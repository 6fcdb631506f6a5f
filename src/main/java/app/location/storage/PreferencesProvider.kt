/*
 * Opens the private SharedPreferences file that the location storage code shares.
 */
package app.location.storage

import android.content.Context
import android.content.SharedPreferences

object PreferencesProvider {
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("llib2v3EhR1Ufulj", Context.MODE_PRIVATE)
}
