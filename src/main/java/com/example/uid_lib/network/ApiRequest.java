/*
 * Sends one HTTP request built through chained setters and hands the parsed reply to a listener.
 * build() copies the settings into a new AsyncTask, which on a background thread serializes the
 * request object to JSON, optionally encrypts it into a {"data": ...} wrapper and sends it through
 * the given OkHttpClient. It then optionally decrypts the reply and parses it into the response
 * class. The static apiUrl and isDev are shared by every request and are read when the task runs,
 * so set them before build().
 */
package com.example.uid_lib.network;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.example.uid_lib.crypto.Decryptor;
import com.example.uid_lib.crypto.Encryptor;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

@Keep
public class ApiRequest<ResponseType> {

    private static final String TAG = "ApiRequest";
    private final OkHttpClient okHttpClient;
    /**
     * Stays empty unless withLink is called.
     */
    private String link = "";
    private Class<ResponseType> responseType;
    private ResponseListener<ResponseType> listener;
    private Object request;
    private boolean encrypted;
    private HttpMethod requestMethod = HttpMethod.POST;
    private Encryptor encryption;
    private Decryptor decryption;

    /**
     * Replaces each of three known hosts in every URL at send time, so a change affects all tasks
     * that have not yet started.
     */
    public static String apiUrl = "gateway.service.example";
    public static boolean isDev;

    private ApiRequest(OkHttpClient okHttpClient, Class<ResponseType> responseType) {
        this.okHttpClient = okHttpClient;
        this.responseType = responseType;
    }

    /**
     * The response class is what Gson parses the reply body into.
     */
    public static <T> ApiRequest<T> create(OkHttpClient okHttpClient, Class<T> responseType) {
        return new ApiRequest<>(okHttpClient, responseType);
    }

    public ApiRequest<ResponseType> withEncryption(Encryptor encryption) {
        this.encryption = encryption;
        return this;
    }

    public ApiRequest<ResponseType> withDecryption(Decryptor decryption) {
        this.decryption = decryption;
        return this;
    }

    public ApiRequest<ResponseType> withLink(String link) {
        this.link = link;
        return this;
    }

    public ApiRequest<ResponseType> withListener(ResponseListener<ResponseType> listener) {
        this.listener = listener;
        return this;
    }

    public ApiRequest<ResponseType> withRequest(Object request) {
        this.request = request;
        return this;
    }

    public ApiRequest<ResponseType> withRequestMethod(HttpMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    /**
     * This one flag gates both encrypting the request and decrypting the reply, so an Encryptor or
     * Decryptor alone does nothing.
     */
    public ApiRequest<ResponseType> withEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    /**
     * Each call starts a new request. The task has its own fields, so calling a setter later does
     * not change a request already started.
     */
    public void build() {
        RequestTask<ResponseType> task = new RequestTask<>(okHttpClient);
        task.setUrl(link);
        task.setMethod(requestMethod.toString());
        task.setRequestBody(request);
        task.setListener(listener);
        task.setResponseType(responseType);
        task.setEncrypted(encrypted);
        task.setEncryption(encryption);
        task.setDecryption(decryption);
        task.execute();
    }

    private static class RequestTask<ResponceType> extends AsyncTask<Void, Void, ApiResponse<ResponceType>> {

        private final OkHttpClient client;
        private String url;
        private ResponseListener<ResponceType> listener;
        private Object requestBody;
        private String method;
        private boolean encrypted;
        private Encryptor encryption;
        private Decryptor decryption;
        /**
         * deliver calls the listener only while this is true, and doInBackground sets it true at
         * the start of each run.
         */
        private boolean callbackEnabled = true;
        private Class<ResponceType> responseType;
        /**
         * Holds the Set-Cookie values of the reply, joined. It stays null when the reply is not
         * HTTP 200 or the call throws before the headers are read.
         */
        private String cookie;
        private String payload = "";

        public RequestTask(final OkHttpClient client) {
            this.client = client;
        }


        /**
         * The listener must be set before build(), because it is called here without a null check.
         */
        private void deliver(boolean result, ApiResponse<ResponceType> response) {
            if (callbackEnabled) {
                listener.onResponse(result, response);
            }
        }

        private void setUrl(String url) {
            this.url = url;
        }

        private void setListener(ResponseListener<ResponceType> listener) {
            this.listener = listener;
        }

        private void setRequestBody(Object requestBody) {
            this.requestBody = requestBody;
        }

        private void setMethod(String method) {
            this.method = method;
        }

        @Override
        protected ApiResponse<ResponceType> doInBackground(Void... voids) {

            callbackEnabled = true;

            // Config Server Url
            url = url.replace("gateway.service.example", apiUrl);
            // The longer host must be replaced before "portal-one.example". In the other order,
            // with apiUrl "x", "web.portal-one.example" would become "web.x" instead of "x".
            url = url.replace("web.portal-one.example", apiUrl);
            url = url.replace("portal-one.example", apiUrl);
            // Changes only the path segment, for example ".../android/v2/login" to
            // ".../android/dev/login".
            if (isDev) {
                url = url.replace("android/v2", "android/dev");
            }

            ResponceType parsedBody = null;
            Map<String, List<String>> responseHeaders = null;

            try {
                // With no request object the payload stays empty and the body is sent with zero
                // bytes.
                if (requestBody != null) {
                    payload = new Gson().toJson(requestBody);
                    if(encrypted && encryption != null){
                        String encrypted = encryption.encrypt(payload);
                        // Returning null makes the listener receive result=false with a null
                        // response, and only a failed encryption does so.
                        if(encrypted == null) return null;
                        // The encrypted text is sent inside a JSON object, so "abc" goes out as
                        // {"data":"abc"}.
                        payload = new DataWrapper(encrypted).toString();
                    }
                }
            } catch (Exception e) {
                Timber.tag(TAG).e(e);
                // The plain payload must not go out in place of the encrypted one.
                if (encrypted && encryption != null) return null;
            }

            if (requestBody == null) {
                payload = "";
            }

            payload = payload != null ? payload : "";

            try {
                Headers headers = new Headers.Builder()
                                .add("Content-Type", "application/json")
                                .build();

                // No media type is given here. The Content-Type header is set separately on the
                // request.
                RequestBody body = RequestBody.create(payload.getBytes());

                Request request = new Request.Builder()
                        .url(url)
                        .method(method, body)
                        .headers(headers)
                        .build();

                Response resp = client.newCall(request).execute();

                int responseCode = resp.code();
                ResponseBody respBody = resp.body();
                Headers respHead = resp.headers();

                // A non-200 code or a missing body still returns a non-null response, so the
                // listener gets result=true with a null body and null headers and must check the
                // body itself.
                if (respBody == null || responseCode != HttpURLConnection.HTTP_OK) {
                    resp.close();
                    return new ApiResponse<>(null, null, cookie);
                }

                String responseStr = respBody.string();
                responseStr = responseStr.trim();

                // The raw reply is kept when decrypt returns null or blank text, so an unencrypted
                // reply can still be parsed.
                if (encrypted && decryption != null) {
                    String decryptedResp = decryption.decrypt(responseStr);
                    if (decryptedResp != null && !decryptedResp.trim().isEmpty()) {
                        responseStr = decryptedResp;
                    }
                }

                // A parse failure is only logged. The body stays null, but the headers and cookie
                // below are still filled in.
                try {
                    parsedBody = new Gson().fromJson(responseStr, responseType);
                } catch (Exception e) {
                    Timber.tag(TAG).w(e);
                }

                responseHeaders = respHead.toMultimap();

                // Multiple headers are joined with ", ", so "a=1" and "b=2" give "a=1, b=2". No
                // header gives an empty string.
                List<String> cookiesSet = resp.headers("Set-Cookie");
                StringBuilder cookies = new StringBuilder();
                for (int i = 0; i < cookiesSet.size(); i++) {
                    cookies.append(cookiesSet.get(i));
                    if (i < cookiesSet.size() - 1) {
                        cookies.append(", ");
                    }
                }

                cookie = cookies.toString();

            } catch (Exception e) {
                // A network, I/O or request-building error still returns a non-null response
                // holding whatever was set before the error, often all nulls.
                Timber.tag(TAG).w(e);
            }

            return new ApiResponse<>(parsedBody, responseHeaders, cookie);
        }

        @Override
        protected void onCancelled(ApiResponse<ResponceType> response) {
            super.onCancelled(response);
            // Result is false only when doInBackground returned null, which happens only when
            // encryption fails or throws.
            boolean result = response != null;
            deliver(result, response);
        }

        @Override
        protected void onPostExecute(ApiResponse<ResponceType> response) {
            super.onPostExecute(response);
            boolean result = response != null;
            deliver(result, response);
        }

        public void setDecryption(Decryptor decryption) {
            this.decryption = decryption;
        }

        public void setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
        }

        public void setEncryption(Encryptor encryption) {
            this.encryption = encryption;
        }

        public void setResponseType(Class<ResponceType> responseType) {
            this.responseType = responseType;
        }
    }


    /**
     * AsyncTask runs onPostExecute and onCancelled on the main thread, so onResponse is called
     * there.
     */
    public interface ResponseListener<T> {

        void onResponse(boolean result, ApiResponse<T> response);

    }

    /**
     * toString returns the method name that Request.Builder.method receives.
     */
    public enum HttpMethod {
        POST("POST"), GET("GET");

        String value;

        HttpMethod(String value) {
            this.value = value;
        }


        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Gson writes the field under the key "data", and toString gives that JSON text.
     */
    public static class DataWrapper {
        @SerializedName("data")
        private String data;

        public DataWrapper(String data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
