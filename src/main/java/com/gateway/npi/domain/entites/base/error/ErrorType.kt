/*
 * Lists the failure kinds, each pairing a numeric code with a readable message, grouped by
 * hundreds: 10xx and 11xx for generic and transport failures, 12xx for permissions, 13xx for SIM
 * and device conditions, 14xx for server reachability and redirects, 15xx for location, 16xx for
 * ping and speed tests, and 17xx for user lookup.
 */
package com.gateway.npi.domain.entites.base.error

/**
 * Each code is distinct, so the code alone identifies an entry.
 */
enum class ErrorType(val code: Int, val message: String) {
    TIMEOUT_ERROR(1000, "Timeout Error"),
    NETWORK_ERROR(1001, "Network Error"),
    UNKNOWN_ERROR(1002, "Unknown Error"),
    /**
     * The 11xx entries name specific socket-level failures, apart from the broader 1000–1002
     * group.
     */
    SSL_ERROR(1100, "SSL Error"),
    UNKNOWN_HOST_ERROR(1101, "Unknown Host Error"),
    CONNECT_ERROR(1102, "Connect Error"),
    SOCKET_TIMEOUT_ERROR(1103, "Socket Timeout Error"),

    LOCATION_PERMISSION_NOT_GRANTED(1200, "Location permission not granted"),
    ACCESS_FINE_LOCATION_PERMISSION_NOT_GRANTED(1201, "Access fine location permission not granted"),
    READ_PHONE_STATE_PERMISSION_NOT_GRANTED(1202, "Read phone state permission not granted"),

    SIM_UNAVAILABLE(1300, "Sim unavailable"),
    SIGNAL_STRENGTH_IS_NULL(1301, "Signal strength is null"),
    CELL_SIGNAL_STRENGTH_LTE_NOT_FOUND(1302, "Cell signal strength LTE not found"),
    /**
     * Each message states its API level: Q is 29, P is 28, Lollipop MR1 is 22.
     */
    SDK_VERSION_IS_LOWER_THAN_Q(1303, "Sdk version is lower than 29"),
    SDK_VERSION_IS_LOWER_THAN_P(1304, "SDK version is lower than 28"),
    SDK_VERSION_IS_LOWER_THAN_LOLLIPOP_MR1(1305, "SDK version is lower than 22"),
    FASTLINK_OR_NEWROZ_SERVER_UNREACHABLE(1400, "Fastlink or Newroz server unreachable"),
    REDIRECT_STATUS_CODE_UNAVAILABLE(1401, "Redirect status code unavailable"),
    REDIRECT_HEADERS_UNAVAILABLE(1402, "Redirect headers unavailable"),
    LOCATION_HEADERS_UNAVAILABLE(1403, "Location headers unavailable"),
    REDIRECT_LIMIT_PASSED_ERROR(1404, "Redirect limit passed error"),
    GPS_PROVIDER_IS_DISABLED(1500, "Gps provider is disabled"),
    LOCATION_NEVER_RECORDED(1501, "Location never recorded"),
    LOCATION_SERVICE_UNAVAILABLE(1502, "Location service unavailable"),
    PING_FAILED(1600, "Ping failed"),
    PING_DATA_IS_EMPTY(1601, "Ping data is empty"),
    SPEED_TEST_UNKNOWN_MODE(1602, "Speed test unknown mode"),
    SPEED_TEST_INVALID_HTTP_RESPONSE(1603, "Speed test invalid http response"),
    SPEED_TEST_SOCKET_ERROR(1604, "Speed test socket error"),
    SPEED_TEST_MALFORMED_URI(1605, "Speed test malformed uri"),
    SPEED_TEST_UNSUPPORTED_PROTOCOL(1606, "Speed test unsupported protocol"),
    USER_ID_NOT_FOUND_ERROR(1700, "User id not found")
}
