/*
 * Marks whether Google services, Huawei services, or neither are usable.
 */
package app.services

sealed class AvailabilityState {
    object GmsAvailable : AvailabilityState()
    object HmsAvailable : AvailabilityState()
    object Unavailable : AvailabilityState()
}
