/*
 * Holds one call's outcome behind getters only: the parsed body, the response headers as a
 * name-to-values map, and the joined Set-Cookie string. Any of the three can be null when the call
 * failed or the status was not 200.
 */
package com.example.uid_lib.network;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class ApiResponse<T> {
    private T body;
    private String cookie;
    private Map<String, List<String>> responceHeaders;

    public ApiResponse(T body, Map<String, List<String>> headers, String cookie) {
        this.body = body;
        this.responceHeaders = headers;
        this.cookie = cookie;
    }


    public T getBody() {
        return body;
    }

    public String getCookie() {
        return cookie;
    }

    public Map<String, List<String>> getResponceHeaders() {
        return responceHeaders;
    }

}
