/*
 * Lists internal success statuses for location lookups, each with a message and a code in the
 * 100s.
 */
package app.location.error

internal enum class StatusCode(val message: String, val code: Int) {
    CACHED_LOCATION_SUCCEED("Cached location succeed", 100),
    LAST_KNOWN_LOCATION_SUCCEED("Last known location succeed", 101),
    REQUEST_UPDATE_SUCCEED("Request location update succeed", 102)
}
