package com.gateway.npi.data.remote.api

import okhttp3.Interceptor
import okhttp3.Response

/** Sends the operator's cookies (gathered by ServiceProviderManager) with each account request. */
class HeaderInterceptor : Interceptor {
    @Volatile
    var cookie: String = ""

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Cookie", cookie).build())
}
