/*
 * Checks that the network is reachable, then requests a URL repeatedly, moving to each redirect's
 * Location and gathering its Set-Cookie values into one cookie string. getRequiredHeaders runs the
 * reachability check first and calls getCookies only if it passes. When the result carries data,
 * that string is stored on headerInterceptor. getCookies sends at most 10 requests, each carrying
 * the cookies gathered so far. It returns an error Resource on a failed call, a missing prior
 * response or Location header, a non-redirect status, or when the limit is reached.
 */
package app.sim.provider

import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.error.ErrorReporter
import com.gateway.npi.data.remote.api.HeaderInterceptor
import com.gateway.npi.data.remote.util.await
import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.base.error.ErrorType
import com.gateway.npi.domain.entites.util.toError
import com.gateway.npi.domain.entites.util.toResource
import com.gateway.npi.util.NetworkState
import com.gateway.npi.util.getNetworkState
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.HttpURLConnection.HTTP_MOVED_PERM
import java.net.HttpURLConnection.HTTP_MOVED_TEMP
import java.net.HttpURLConnection.HTTP_SEE_OTHER

internal class ServiceProviderManager(
    private val telephonyManager: TelephonyManager,
    private val connectivityManager: ConnectivityManager,
    private val okHttpClient: OkHttpClient,
    private val headerInterceptor: HeaderInterceptor
) {

    /**
     * An unreachable network returns its error before any request is made; an error result from
     * getCookies is wrapped again through toResource.
     */
    suspend fun getRequiredHeaders(url: String): Resource<String> {
        if (!isServerReachable())
            return ErrorType.FASTLINK_OR_NEWROZ_SERVER_UNREACHABLE.toError().toResource()
        val response = getCookies(url)
        response.toData?.let { headerInterceptor.cookie = it }
        response.toError?.let { return it.toResource() }
        return response
    }

    private fun isServerReachable(): Boolean {
        return when (getNetworkState(connectivityManager, telephonyManager)) {
            NetworkState.Reachable -> true
            NetworkState.Unreachable -> false
        }
    }

    private suspend fun getCookies(url: String): Resource<String> {
        // With 10, attemptNumber runs from 0 to 9, and the check at the end of iteration 9 returns
        // the limit error.
        val maxNumberOfRedirectsAllowed = 10
        var statusCode: Int
        var cookies = ""
        var tempUrl = url

        // Each request uses the URL and cookies left by the previous redirect; the first uses the
        // given url and an empty Cookie header.
        repeat(maxNumberOfRedirectsAllowed) { attemptNumber ->
            val request = Request.Builder()
                .url(tempUrl)
                .header("Cookie", cookies)
                .get()
                .build()
            runCatching {
                okHttpClient.newCall(request).await()
            }.onSuccess { response ->
                // Only the status and headers are read, so the body is released at once.
                response.close()
                if (response.isSuccessful) {
                    // Returns the cookies gathered so far, which is an empty string if no redirect
                    // was followed.
                    return Resource.Success(cookies)
                } else {
                    val priorResponse = response.priorResponse
                    // Only 301, 302 and 303 on the prior response count as redirects; any other
                    // code ends the loop with its own error.
                    statusCode = priorResponse?.code ?: return ErrorType.REDIRECT_HEADERS_UNAVAILABLE.toError().toResource()
                    if (statusCode != HTTP_MOVED_PERM && statusCode != HTTP_MOVED_TEMP && statusCode != HTTP_SEE_OTHER)
                        return ErrorType.REDIRECT_STATUS_CODE_UNAVAILABLE.toError().toResource()
                    val location =
                        priorResponse.header("Location") ?: return ErrorType.LOCATION_HEADERS_UNAVAILABLE.toError().toResource()
                    tempUrl = location
                    for (setCookie in priorResponse.headers("Set-Cookie")) {
                        // Each cookie's name=value, without its attributes, is joined with "; ", e.g.
                        // "a=1; b=2" after two cookies.
                        cookies += (if (cookies.isEmpty()) "" else "; ") + setCookie.substringBefore(';')
                    }
                }
            }.onFailure {
                // Any exception from the call is reported and returned as an error, and no further
                // attempt is made.
                ErrorReporter.report(it)
                return it.toError().toResource()
            }
            //We have reached the redirects limit
            if (attemptNumber >= maxNumberOfRedirectsAllowed - 1)
                return ErrorType.REDIRECT_LIMIT_PASSED_ERROR.toError().toResource()
        }
        return ErrorType.UNKNOWN_ERROR.toError().toResource()
    }
}
