/*
 * Generic holder bundling a response body, its headers and a cookie string, all fixed at
 * construction and only read afterwards.
 */
package com.talvevia.performanceclient.network;

import java.util.List;
import java.util.Map;

public class ApiResponce<T> {
    private T body;
    /**
     * Keyed by header name, each name with a list of its values.
     */
    private Map<String, List<String>> responceHeaders;
    private String cookie;

    public ApiResponce(T body, Map<String, List<String>> responceHeaders, String cookie) {
        this.body = body;

        this.responceHeaders = responceHeaders;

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
