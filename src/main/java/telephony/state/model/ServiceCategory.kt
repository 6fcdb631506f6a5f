/*
 * Service categories; each value string repeats the constant's own name.
 */
package telephony.state.model

enum class ServiceCategory(val value: String) {
    UNKNOWN("UNKNOWN"),
    VOICE("VOICE"),
    DATA("DATA"),
    SMS("SMS"),
    VIDEO("VIDEO"),
    EMERGENCY("EMERGENCY")
}
