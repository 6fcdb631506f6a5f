package com.gateway.uidlib.data.remote.customOkhttp

/** The HTTP method of an [ApiRequest]; its name is the verb OkHttp is given. */
enum class RequestMethod {
    POST,
    GET
}
