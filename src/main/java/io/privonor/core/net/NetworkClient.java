/*
 * Builds the full address on the caller's thread, then posts on a new thread named
 * "PrivonorSentry": it sets the headers, writes the body as UTF-8, reads the whole answer and
 * passes status and text to SentryRequestCallback.onResponse. Any IOException on that thread goes
 * to onFailure instead, while a bad address or query encoding throws from execute itself, before
 * any thread starts.
 */
package io.privonor.core.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts an HttpRequest on a background thread and hands the answer to the callback.
 */
public final class NetworkClient {

    private NetworkClient() {}

    public static void execute(HttpRequest request, SentryRequestCallback callback) throws IOException {
        // Parsing here, outside the thread, is what makes a malformed address surface as an
        // exception from execute rather than through the callback.
        URL url = new URL(withQuery(request.url, request.queryParameters));
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    for (Map.Entry<String, String> header : request.headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.body.getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    // Codes of 400 and above carry their text on the error stream; getErrorStream
                    // may return null, and then the callback gets an empty string.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    callback.onResponse(code, in == null ? "" : read(in));
                } finally {
                    // Runs whether the exchange succeeded or threw, so the connection is released
                    // before onFailure is called.
                    connection.disconnect();
                }
            } catch (IOException e) {
                callback.onFailure(e);
            }
        }, "PrivonorSentry").start();
    }

    private static String withQuery(String url, Map<String, String> queryParameters) throws IOException {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
            builder.append(separator)
                    .append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
            separator = '&';
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // All bytes are collected before decoding, so a multibyte character split across two
            // 4096-byte reads still decodes whole.
            return out.toString("UTF-8");
        }
    }
}
