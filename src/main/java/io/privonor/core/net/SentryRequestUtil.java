/*
 * Turns error-report data into JSON and posts it to a fixed error-collection endpoint.
 * sendSentryEvent serializes an event through its own toJson, adds a JSON content-type header and
 * hands the body to postToSentry, which wraps it in an HttpRequest and runs it through
 * NetworkClient with a SentryRequestCallback. Exceptions at either step are caught and either
 * dropped or logged, so they do not reach the caller. mapToJson and collectionToJsonArray call
 * each other to turn nested maps, collections and convertible objects into JSON trees, with
 * toString as the fallback for any other value.
 */
package io.privonor.core.net;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SentryRequestUtil {

    private static final String TAG = "PrivonorSentry";
    private static final String SENTRY_ENDPOINT = "https://prod.privonor.zone/v1/frontend-error/sentry";

    static void sendSentryEvent(SentryEvent event) {
        try {
            JSONObject json = event.toJson();
            Map<String, String> headers = new HashMap<>(2);
            headers.put("Content-Type", "application/json");
            // The request carries no query parameters; only the serialized event and the header go
            // out.
            postToSentry(json, Collections.emptyMap(), headers);
        } catch (Exception ignored) {
            // Errors while reporting are ignored.
        }
    }

    /* package */ static JSONObject mapToJson(Map<?, ?> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {

            // Keys are stringified with toString, so a null key throws NullPointerException here.
            String key = entry.getKey().toString();
            Object value = entry.getValue();

            if (value instanceof Map) {
                json.put(key, mapToJson((Map<?, ?>) value));
            } else if (value instanceof List) {
                json.put(key,
                        collectionToJsonArray((List<?>) value));
            } else if (value instanceof JsonConvertible) {
                json.put(key, ((JsonConvertible) value).toJson());
            } else if (value instanceof JsonExportable) {
                json.put(key, ((JsonExportable) value).toJson());
            } else if (value instanceof JSONObject || value instanceof JSONArray) {
                json.put(key, value);
            } else if (value instanceof Integer) {
                json.put(key, (int) value);
            } else if (value instanceof Long) {
                json.put(key, (long) value);
            } else if (value instanceof Boolean) {
                json.put(key, (boolean) value);
            } else if (value instanceof Float) {
                // JSONObject has no float overload, so the float widens to double; a NaN or
                // infinite value makes put throw JSONException.
                json.put(key, (float) value);
            } else if (value instanceof Double) {
                json.put(key, (double) value);
            } else {
                // A null value matches none of the instanceof tests above and throws
                // NullPointerException at this toString call.
                json.put(key, value.toString());
            }
        }
        return json;
    }

    /* package */ static Pair<String, String> splitLastSegment(String className) {
        // For "com.example.Foo", parts is [com, example, Foo] and the result is ("com.example",
        // "Foo"). A name with no dot, such as "Foo", gives ("", "Foo").
        String[] parts = className.split("\\.");
        String simpleName = parts[parts.length - 1];

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length - 1; i++) {
            if (i > 0) {
                builder.append('.');
            }
            builder.append(parts[i]);
        }
        String packageName = builder.toString();

        return new Pair<>(packageName, simpleName);
    }

    /* package */ static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /* package */ static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /* package */
    static <T> JSONArray collectionToJsonArray(Collection<T> value) throws JSONException {
        JSONArray array = new JSONArray();
        for (T val : value) {
            // Same conversion as mapToJson, except that nested values of any Collection type, not
            // only List, become arrays here.
            if (val instanceof Map) {
                array.put(mapToJson((Map<?, ?>) val));
            } else if (val instanceof Collection) {
                array.put(collectionToJsonArray((Collection<?>) val));
            } else if (val instanceof JsonConvertible) {
                array.put(((JsonConvertible) val).toJson());
            } else if (val instanceof JsonExportable) {
                array.put(((JsonExportable) val).toJson());
            } else if (val instanceof JSONObject || val instanceof JSONArray) {
                array.put(val);
            } else if (val instanceof Integer) {
                array.put((int) val);
            } else if (val instanceof Long) {
                array.put((long) val);
            } else if (val instanceof Boolean) {
                array.put((boolean) val);
            } else if (val instanceof Float) {
                array.put((float) val);
            } else if (val instanceof Double) {
                array.put((double) val);
            } else {
                array.put(val.toString());
            }
        }

        return array;
    }

    public static boolean isForeignProcess(String className) {
        // Plain prefix tests, so names starting with "javax" or "androidx" also count as foreign.
        if (className.startsWith("java") || className.startsWith("android")) {
            return true;
        }
        String currentProcessName;
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and above the public call is used. Older versions fall back to reflection,
            // and then to a "PID<n>" string if reflection fails; a class name then counts as
            // foreign unless it contains that text.
            currentProcessName = Application.getProcessName();
        } else {
            try {
                @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getDeclaredMethod("currentProcessName");
                currentProcessName = (String) method.invoke(null);
            } catch (Exception ignored) {
                currentProcessName = "PID" + android.os.Process.myPid();
            }
        }
        String appName = null;
        if (currentProcessName != null) {
            // The part before ':' drops any sub-process suffix: "com.example.app:remote" gives
            // "com.example.app". A name of just ":" splits to an empty array, which is why the
            // length is checked.
            String[] parts = currentProcessName.split(":");
            if (parts.length >= 1) {
                appName = parts[0];
            }
        }
        if (appName == null) {
            return false;
        }
        // With appName "com.example.app", the name "com.example.app.Main" gives false and
        // "org.other.Lib" gives true.
        return !className.contains(appName);
    }

    private static void postToSentry(JSONObject json, Map<String, String> queryParameters, Map<String, String> headers) {
        // Logs the whole JSON body at debug level on every report.
        Log.d(TAG, "HTTP POST " + SENTRY_ENDPOINT + " with JSON body " + json);
        HttpRequest request = new HttpRequest(SENTRY_ENDPOINT, headers, queryParameters, json.toString());
        try {
            // Any failure inside NetworkClient.execute is logged and not rethrown.
            NetworkClient.execute(request, new SentryRequestCallback());
        } catch (Exception e) {
            Log.e(TAG, "Exception while making network request.", e);
        }
    }
}
