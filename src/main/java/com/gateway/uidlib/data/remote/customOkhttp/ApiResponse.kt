/*
 * Result of ApiRequest.execute: parsed body, headers and joined cookies.
 */
package com.gateway.uidlib.data.remote.customOkhttp

data class ApiResponse<out T>(
    val body: T?,
    val responseHeaders: Map<String, List<String>>?,
    val cookie: String
)
