package io.privonor.core.net;

import java.util.Map;

/**
 * One HTTP POST for NetworkClient: address, headers, query parameters and text body.
 */
public final class HttpRequest {

    final String url;
    final Map<String, String> headers;
    final Map<String, String> queryParameters;
    final String body;

    public HttpRequest(String url, Map<String, String> headers, Map<String, String> queryParameters, String body) {
        this.url = url;
        this.headers = headers;
        this.queryParameters = queryParameters;
        this.body = body;
    }
}
