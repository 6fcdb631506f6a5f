/*
 * Service statuses; each value string repeats the constant's own name.
 */
package telephony.state.model

enum class ServiceStatus(val value: String) {
    IN_SERVICE("IN_SERVICE"),
    OUT_OF_SERVICE("OUT_OF_SERVICE"),
    EMERGENCY_ONLY("EMERGENCY_ONLY"),
    POWER_OFF("POWER_OFF")
}
