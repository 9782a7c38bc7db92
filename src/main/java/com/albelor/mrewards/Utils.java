package com.albelor.mrewards;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.parse.ParseObject;

/**
 * Helpers shared by the screens.
 */
public class Utils {

    /**
     * True when the build values look like an emulator's. Sent to the server as "dcheck".
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * Records an error report on the server: who hit it, where, and the message.
     */
    public static void bug(String user, String where, String message) {
        ParseObject bug = new ParseObject("Bug");
        bug.put("User", user);
        bug.put("Where", where);
        bug.put("Message", message);
        bug.saveInBackground();
    }

    public static void ShowToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
