/*
 * Turns one Throwable and an optional map into an "error" level JSON report holding a single
 * exception value with its frames. SentryRequestUtil decides which frames are the app's own,
 * splits the exception's class name into module and type, and converts the extra map.
 */
package io.privonor.core.net;

import android.util.Pair;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One error report: an exception with its stack frames, plus extra values.
 */
public final class SentryEvent {

    private final Throwable throwable;
    private final Map<?, ?> extra;

    public SentryEvent(Throwable throwable, Map<?, ?> extra) {
        this.throwable = throwable;
        this.extra = extra;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray frames = new JSONArray();
        StackTraceElement[] trace = throwable.getStackTrace();
        // Frames go oldest first, each marked as the app's own or foreign.
        for (int i = trace.length - 1; i >= 0; i--) {
            String className = trace[i].getClassName();
            frames.put(new JSONObject()
                    .put("module", className)
                    .put("function", trace[i].getMethodName())
                    .put("lineno", trace[i].getLineNumber())
                    .put("in_app", !SentryRequestUtil.isForeignProcess(className)));
        }
        Pair<String, String> type = SentryRequestUtil.splitLastSegment(throwable.getClass().getName());
        JSONObject exception = new JSONObject()
                .put("module", type.first)
                .put("type", type.second)
                .put("value", throwable.getMessage())
                .put("stacktrace", new JSONObject().put("frames", frames));

        JSONObject json = new JSONObject()
                .put("level", "error")
                .put("exception", new JSONObject().put("values", new JSONArray().put(exception)));
        // The "extra" key is written only when isNullOrEmpty rejects the map; otherwise the report
        // has no such key.
        if (!SentryRequestUtil.isNullOrEmpty(extra)) {
            json.put("extra", SentryRequestUtil.mapToJson(extra));
        }
        return json;
    }
}
