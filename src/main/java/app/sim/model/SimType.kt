/*
 * Subscription type; SimInfo maps the platform's local and remote SIM constants here.
 */
package app.sim.model

/**
 * Values = { [LOCAL_SIM, REMOTE_SIM] }
 */
enum class SimType(val value: String) {
    LOCAL_SIM("LOCAL_SIM"),
    REMOTE_SIM("REMOTE_SIM")
}
