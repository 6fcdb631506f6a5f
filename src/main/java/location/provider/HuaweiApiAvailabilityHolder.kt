/*
 * Wraps HuaweiApiAvailability.getInstance() as a function so lazy can put off the lookup until
 * first use.
 */
package location.provider

import com.huawei.hms.api.HuaweiApiAvailability

internal class HuaweiApiAvailabilityHolder : () -> HuaweiApiAvailability {
    override fun invoke(): HuaweiApiAvailability {
        return HuaweiApiAvailability.getInstance()
    }
}
