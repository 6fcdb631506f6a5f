/*
 * Builds one OkHttpClient on demand, with an interceptor that adds JSON request headers followed
 * by a logging interceptor. The three lazy properties chain, so the first read of okHttpClient
 * creates both interceptors and the client, and later reads reuse that same instance.
 */
package com.gateway.uidlib.di

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

internal class NetworkModule {

    private val interceptor: Interceptor by lazy { provideInterceptor() }
    private val loggingInterceptor: HttpLoggingInterceptor by lazy { provideLoggingInterceptor() }
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still create only one
     * client.
     */
    val okHttpClient: OkHttpClient by lazy { provideOkHttpClient(interceptor, loggingInterceptor) }

    private fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // NONE: the request and response bodies carry the user and advertising ids, so none
            // is logged.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    /**
     * Interceptors run in the order added, so the logging interceptor sees requests after the
     * headers are added.
     */
    private fun provideOkHttpClient(interceptor: Interceptor, loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    private fun provideInterceptor(): Interceptor {
        return Interceptor { chain ->
            val original = chain.request()
            // addHeader appends, so a request already carrying either header ends up with two
            // values for it.
            val requestBuilder = original.newBuilder()
                .addHeader("accept", "*/*")
                .addHeader("Content-Type", "application/json")
            val request = requestBuilder.build()
            // Passes the rebuilt request down the chain and returns whatever response comes back.
            chain.proceed(request)
        }
    }

}
