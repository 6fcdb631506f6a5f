package com.miroro.FastTvLitePlus.network;

import com.miroro.FastTvLitePlus.MytvApp;

import java.util.concurrent.TimeUnit;

import q.a0;
import q.b0;
import q.d0;
import q.e0;
import q.w;
import q.x;
import q.z;

public class OkHttpClientFactory {

    /**
     * Holds the one client that getClient() builds on its first call and returns from then on.
     */
    private static z blockingInterceptor;

    private static int timeoutSeconds = 45;

    public static w createBlockingInterceptor() {
        return chain -> {

            // When checkProxy() is true, no network call is made. A local 403 is returned instead,
            // so callers see the same code as a server refusal.
            if (MytvApp.instance.checkProxy()) {
                // Block the request

                b0.a_2 dummyRequestBuilder = new b0.a_2();
                dummyRequestBuilder.u("http://localhost");
                b0 dummyRequest = dummyRequestBuilder.b();

                d0.a_2 responseBuilder = new d0.a_2();
                responseBuilder.q(dummyRequest);
                responseBuilder.o(a0.HTTP_1_1);
                responseBuilder.e(403);
                responseBuilder.l("Blocked by interceptor");
                responseBuilder.b(e0.l(x.g("text/plain"), "Request blocked"));
                return responseBuilder.c();
            }

            return chain.a(chain.i());
        };
    }

    public static z getClient() {
        // The client is built once. Later changes to timeoutSeconds would not reach the client
        // that was already built.
        if (blockingInterceptor == null) {
            z.a_2 builder = new z().z();
            builder.f(timeoutSeconds, TimeUnit.SECONDS);
            builder.Q(timeoutSeconds, TimeUnit.SECONDS);
            builder.T(timeoutSeconds, TimeUnit.SECONDS);
            PinnedHttpClient.getInstance().applyTo(builder);
            builder.a(createBlockingInterceptor());
            blockingInterceptor = builder.c();
        }
        return blockingInterceptor;
    }
}
