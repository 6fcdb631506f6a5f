/*
 * Carries one location update for a StateListener: success fills message and address with no code,
 * while error fills message and code with no address.
 */
package app.location.util

import app.location.address.LocationAddress

/**
 * 定位状态封装，包含消息、状态码和地址数据。
 */
data class LocationState(
    val message: String? = null,
    val code: Int? = null,
    val data: LocationAddress? = null
) {
    companion object {
        fun success(message: String?, data: LocationAddress?) = LocationState(message = message, code = null, data = data)
        fun error(message: String?, code: Int?) = LocationState(message = message, code = code, data = null)
    }
}
