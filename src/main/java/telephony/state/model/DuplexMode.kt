/*
 * Duplex modes; each value string repeats the constant's own name.
 */
package telephony.state.model

enum class DuplexMode(val value: String) {
    UNKNOWN("UNKNOWN"),
    FDD("FDD"),
    TDD("TDD")
}
