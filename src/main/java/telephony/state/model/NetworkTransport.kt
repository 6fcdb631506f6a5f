/*
 * Transport kinds; each value string repeats the constant's own name.
 */
package telephony.state.model

enum class NetworkTransport(val value: String) {
    WWAN("WWAN"),
    WLAN("WLAN")
}
