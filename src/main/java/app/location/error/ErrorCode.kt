/*
 * Lists location failure reasons, each pairing a readable message with a numeric code in the 200s.
 */
package app.location.error

enum class ErrorCode(val message: String, val code: Int) {
    GPS_PROVIDER_IS_DISABLED("Gps provider is disabled, try to enable it", 200),
    LOCATION_NEVER_RECORDED("Location has never been recorded on this device", 201),
    NETWORK_UNAVAILABLE("Network is unavailable, location can not be requested", 202)
}
