/*
 * Posts a request body to an API URL on a background thread and reports the outcome to one of two
 * listeners on the main thread. doInBackground checks the URL and rewrites known hosts to
 * pingDomain. It switches the path to the dev variant when useDevServer is set, sends a JSON POST
 * through the shared client and folds the reply into a ValueLabel holding a status number and
 * text. onPostExecute then routes that pair: null or -100 go to Callback.onError, 403 goes to
 * onError with ForbiddenException, and a 200 result goes to responseHandler with requestCode.
 */
package com.miroro.FastTvLitePlus.network;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener;
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener;
import com.miroro.FastTvLitePlus.model.ValueLabel;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiRequestTask extends AsyncTask<String, Void, ValueLabel> {
    private int requestCode;
    private String body;
    private NamedPositionListener requestSource;
    private ChannelSelectListener responseHandler;
    private Callback listener;
    private final OkHttpClient httpClient;

    /**
     * Both static fields are read at send time by every task, so reassigning them redirects all
     * requests made afterwards.
     */
    public static String pingDomain = RemoteConfigKey.MYTV_NEW_PING_DOMAIN.toString();

    public static boolean useDevServer = false;

    public ApiRequestTask(Callback listener,
                          NamedPositionListener requestSource,
                          ChannelSelectListener responseHandler,
                          int requestCode, String body) {
        this.listener = listener;
        this.responseHandler = responseHandler;
        this.requestCode = requestCode;
        this.body = body;
        this.requestSource = requestSource;

        // Every task shares the one lazily built client from OkHttpClientFactory instead of
        // building its own.
        httpClient = OkHttpClientFactory.getClient();
    }
    public interface Callback{
        void onError(Exception e, int requestCode);
    }


    @Override
    protected ValueLabel doInBackground(String... strings) {
        // Only the first argument is used; a null or malformed URL returns null, which
        // onPostExecute reports as an error.
        String url = strings[0];
        if (url == null || !URLUtil.isValidUrl(url)) {
            return null;
        }
        try {

            Headers.Builder headersBuilder = new Headers.Builder();
            headersBuilder.add("Content-Type", "application/json");
            headersBuilder.add("User-Agent", RemoteConfigKey.API_USER_AGENT.toString());
            Headers headers = headersBuilder.build();

            // A null body is sent as an empty POST body, because RequestBody.create is given the
            // body's bytes.
            if (body == null) {
                body = "";
            }
            RequestBody requestBodyObj = RequestBody.create(body.getBytes());

            // Point known API hosts at the current ping domain
            String requestUrl = url.replace("backend.videoline.example", pingDomain).replace("portal.streamhub.example", pingDomain).replace("streamhub.example", pingDomain);

            // Runs after the host rewrite and only touches the path, e.g. .../android/v2/list
            // becomes .../android/dev/list.
            if (useDevServer) {
                requestUrl = requestUrl.replace("android/v2", "android/dev");
            }

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(requestUrl);
            requestBuilder.post(requestBodyObj);
            requestBuilder.headers(headers);
            Request request = requestBuilder.build();
            // The call is bracketed by register and unregister with requestSource and requestCode.
            PinnedHttpClient.getInstance().register(requestSource, requestCode);
            Response response = httpClient.newCall(request).execute();
            PinnedHttpClient.getInstance().unregister(requestSource);

            int httpCode = response.code();

           ResponseBody responseBody = response.body();
           String result = responseBody.string().trim();

            // Checked before the 200 test so a 403 reaches onPostExecute as 403 rather than -100;
            // this includes the synthetic 403 from the factory's blocking interceptor.
            if (httpCode == 403) {
                return new ValueLabel(403, "No response");
            }

            // Every other status, e.g. 404 or 500, collapses to -100 with "No response"; a thrown
            // exception also becomes -100, keeping only its message.
            if (responseBody != null && httpCode == 200) {

                    return new ValueLabel(httpCode, result);

            } else {
                return new ValueLabel(-100, "No response");

            }
        } catch (Exception e) {
            return new ValueLabel(-100, e.getMessage());
        }
    }
    @Override
    protected void onPostExecute(ValueLabel response) {
        // The error branches call listener without checking isCancelled, while the success branch
        // delivers only if the task wasn't cancelled and a handler is set.
        if (response == null) {
            listener.onError(new Exception(), requestCode);
        } else if (response.getNumber() == -100) {
            listener.onError(new Exception(), requestCode);
        } else if (response.getNumber() == 403) {
            listener.onError(new ForbiddenException(), requestCode);
        } else {
            if (!isCancelled() && responseHandler != null && response != null) {
                responseHandler.onChannelSelected(requestCode, response);
            }
        }
    }
    /**
     * Lets onError callers tell the forbidden case apart from other failures, which all arrive as
     * plain Exception.
     */
    public class ForbiddenException extends Exception {

    }
}
