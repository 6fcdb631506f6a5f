/*
 * Call states mapped from CALL_STATE codes; value is the emitted text.
 */
package telephony.state.model

enum class CallState(val value: String) {
    IDLE("IDLE"),
    RINGING("RINGING"),
    OFFHOOK("OFFHOOK")
}
