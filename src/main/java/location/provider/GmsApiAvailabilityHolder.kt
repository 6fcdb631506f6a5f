/*
 * Hands out the GoogleApiAvailability singleton as a function usable as a lazy initialiser.
 */
package location.provider

import com.google.android.gms.common.GoogleApiAvailability

internal class GmsApiAvailabilityHolder : () -> GoogleApiAvailability {
    override fun invoke(): GoogleApiAvailability {
        return GoogleApiAvailability.getInstance()
    }
}
