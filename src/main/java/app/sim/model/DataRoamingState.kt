/*
 * Roaming setting; SimInfo maps raw 0 to DISABLED and 1 to ENABLED.
 */
package app.sim.model

/**
 * Values = { [ENABLED, DISABLED] }
 */
enum class DataRoamingState(val value: String) {
    ENABLED("ENABLED"),
    DISABLED("DISABLED")
}
