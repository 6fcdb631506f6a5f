/*
 * Builds one OkHttpClient, caches it and reuses it. The client has 45-second connect, read and
 * write timeouts, the setup PinnedHttpClient applies to its builder, and an interceptor that can
 * refuse requests. getClient builds the client on its first call and returns that same instance
 * afterwards. When MytvApp.instance.checkProxy() returns true, the interceptor answers locally
 * with a 403, which ApiRequestTask turns into a ForbiddenException.
 */
package com.miroro.FastTvLitePlus.network;

import com.miroro.FastTvLitePlus.MytvApp;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpClientFactory {

    private static OkHttpClient client;

    private static int timeoutSeconds = 45;

    public static Interceptor createBlockingInterceptor() {
        return chain -> {

            // Evaluated on every request, not when the client is built, so the cached client can
            // start or stop blocking.
            if (MytvApp.instance.checkProxy()) {
                // Block the request

                Request.Builder dummyRequestBuilder = new Request.Builder();
                // The synthetic response needs a request to attach to; a placeholder localhost
                // request fills that role, and no connection is made because chain.proceed is
                // skipped.
                dummyRequestBuilder.url("http://localhost");
                Request dummyRequest = dummyRequestBuilder.build();

                Response.Builder responseBuilder = new Response.Builder();
                responseBuilder.request(dummyRequest);
                responseBuilder.protocol(Protocol.HTTP_1_1);
                responseBuilder.code(403);
                responseBuilder.message("Blocked by interceptor");
                responseBuilder.body(ResponseBody.create(MediaType.get("text/plain"), "Request blocked"));
                return responseBuilder.build();
            }

            return chain.proceed(chain.request());
        };
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
            PinnedHttpClient.getInstance().applyTo(builder);
            // Added as an application interceptor, so it runs for each call before any network
            // work starts.
            builder.addInterceptor(createBlockingInterceptor());
            client = builder.build();
        }
        return client;
    }
}
