package io.privonor.core.net;

import android.util.Log;

/**
 * Receives the answer to a posted error report. Reports are fire and forget, so it only logs.
 */
public class SentryRequestCallback {

    private static final String TAG = "PrivonorSentry";

    public void onResponse(int statusCode, String body) {
        Log.d(TAG, "Sentry answered " + statusCode + ": " + body);
    }

    public void onFailure(Exception e) {
        Log.e(TAG, "Sentry request failed.", e);
    }
}
