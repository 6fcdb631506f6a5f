/*
 * Wraps the call c.m() as a function so ServiceLocator can hand it straight to lazy.
 */
package location.provider

import com.google.android.gms.common.c

internal class GmsApiAvailabilityHolder : () -> c {
    override fun invoke(): c {
        return c.m()
    }
}
