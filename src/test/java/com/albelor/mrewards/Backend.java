package com.albelor.mrewards;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The tests' side door to the backend stand-in (stubs/parse): REST calls with the master key. */
public final class Backend {
    static final String URL = "http://127.0.0.1:1337/parse";

    private Backend() {}

    /** A REST call with the master key; body may be null, a JSONObject or a JSONArray. */
    public static JSONObject rest(String method, String path, Object body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "mrewards");
        c.setRequestProperty("X-Parse-Master-Key", "mrewards-master");
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        in.transferTo(text);
        String answer = text.toString("UTF-8");
        return answer.startsWith("[") ? new JSONObject().put("results", new JSONArray(answer)) : new JSONObject(answer);
    }

    /** Rows of a class matching a where clause, e.g. query("Gift", new JSONObject().put("User", id)). */
    public static JSONArray query(String className, JSONObject where) throws Exception {
        return rest("GET", "/classes/" + className + "?limit=10000&where="
                + URLEncoder.encode(where.toString(), "UTF-8"), null).getJSONArray("results");
    }

    /** Creates a row with the master key and returns its objectId. */
    public static String create(String className, JSONObject fields) throws Exception {
        return rest("POST", "/classes/" + className, fields).getString("objectId");
    }

    /** The newest SMS code the stand-in stored for a number. */
    public static String otp(String mobile) throws Exception {
        JSONArray rows = rest("GET", "/classes/OTP?order=-createdAt&limit=1&where="
                + URLEncoder.encode(new JSONObject().put("mobile", mobile).toString(), "UTF-8"), null)
                .getJSONArray("results");
        return rows.getJSONObject(0).getString("code");
    }

    /** A random ten-digit number that no other test uses. */
    public static String phone() {
        return "9" + String.format("%09d", Math.abs(UUID.randomUUID().getMostSignificantBits()) % 1_000_000_000L);
    }

    /**
     * Makes a user with these fields (name, phone, coin, ...), signs the app in as that user and
     * stores who they are in "WF", as Login does. Returns the user's objectId.
     */
    public static String signIn(Context context, JSONObject fields) throws Exception {
        String name = UUID.randomUUID().toString(), password = UUID.randomUUID().toString();
        rest("POST", "/users", fields.put("username", name).put("password", password));
        JSONObject user = rest("GET", "/login?username=" + name + "&password=" + password, null);
        ParseUser.become(user.getString("sessionToken"));
        context.getSharedPreferences("WF", Context.MODE_PRIVATE).edit()
                .putString("objectid", user.getString("objectId"))
                .putString("name", fields.optString("name"))
                .putString("pic", fields.optString("pic"))
                .putInt("coin", fields.optInt("coin")).commit();
        return user.getString("objectId");
    }

    /** Ends the signed-in app's session on the server: every query of the app then fails. */
    public static void endSession() throws Exception {
        String token = ParseUser.getCurrentUser().getSessionToken();
        String session = query("_Session", new JSONObject().put("sessionToken", token)).getJSONObject(0).getString("objectId");
        rest("DELETE", "/sessions/" + session, null);
    }

    /** Runs the main looper for this long, so that replies still on their way arrive. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until done holds (Parse answers there), for at most 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
