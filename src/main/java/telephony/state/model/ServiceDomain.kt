/*
 * Service domains; each value string repeats the constant's own name.
 */
package telephony.state.model

enum class ServiceDomain(val value: String) {
    UNKNOWN("UNKNOWN"),
    CS("CS"),
    PS("PS"),
    CS_PS("CS_PS")
}
