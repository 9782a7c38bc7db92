package io.privonor.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SentryRequestUtilTest {

    @Test
    public void eventIsPostedAndAnswerReachesCallback() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sentry", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
            JSONObject event = new SentryEvent(new IllegalStateException("boom"), Collections.singletonMap("screen", "home")).toJson();
            HttpRequest request = new HttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/sentry",
                    Collections.singletonMap("Content-Type", "application/json"), Collections.singletonMap("v", "1"), event.toString());
            NetworkClient.execute(request, new SentryRequestCallback() {
                @Override
                public void onResponse(int statusCode, String body) {
                    answers.add(statusCode + " " + body);
                }
            });

            assertEquals("200 ok", answers.poll(10, TimeUnit.SECONDS));
            assertEquals("POST v=1 application/json " + event, received.poll(1, TimeUnit.SECONDS));
            JSONObject exception = event.getJSONObject("exception").getJSONArray("values").getJSONObject(0);
            assertEquals("java.lang IllegalStateException boom",
                    exception.getString("module") + " " + exception.getString("type") + " " + exception.getString("value"));
            assertEquals("home", event.getJSONObject("extra").getString("screen"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void mapToJsonKeepsTypesAndRecursesIntoMapsListsAndConvertibles() throws Exception {
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put("nested", Collections.singletonMap("n", 1));
        map.put("list", Arrays.asList(1L, "x"));
        map.put("conv", (JsonConvertible) () -> new JSONObject().put("c", true));
        map.put("exp", (JsonExportable) () -> new JSONObject().put("e", 2));
        map.put("raw", new JSONArray().put(3));
        map.put("int", 5);
        map.put("bool", true);
        map.put("float", 0.1f);
        map.put("short", (short) 7);
        map.put("set", new TreeSet<>(Arrays.asList(1, 2)));
        map.put(8, "int key");
        map.put("8", "text key wins");

        JSONObject json = SentryRequestUtil.mapToJson(map);

        assertEquals("{\"nested\":{\"n\":1},\"list\":[1,\"x\"],\"conv\":{\"c\":true},\"exp\":{\"e\":2},\"raw\":[3],"
                + "\"int\":5,\"bool\":true,\"float\":0.10000000149011612,\"short\":\"7\",\"set\":\"[1, 2]\","
                + "\"8\":\"text key wins\"}", json.toString());
        assertThrows(NullPointerException.class, () -> SentryRequestUtil.mapToJson(Collections.singletonMap("k", null)));
        assertThrows(JSONException.class, () -> SentryRequestUtil.mapToJson(Collections.singletonMap("k", Float.NaN)));
    }

    @Test
    public void collectionToJsonArrayRecursesIntoAnyCollection() throws Exception {
        JSONArray array = SentryRequestUtil.collectionToJsonArray(Arrays.asList(
                new TreeSet<>(Arrays.asList(2, 1)), Collections.singletonMap("m", 1.5), 'c'));

        assertEquals("[[1,2],{\"m\":1.5},\"c\"]", array.toString());
    }

    @Test
    public void splitLastSegmentSplitsAtLastDot() {
        assertPair("a.b", "C", SentryRequestUtil.splitLastSegment("a.b.C"));
        assertPair("", "Name", SentryRequestUtil.splitLastSegment("Name"));
        assertPair("a", "b", SentryRequestUtil.splitLastSegment("a.b."));
    }

    private static void assertPair(String first, String second, Pair<String, String> pair) {
        assertEquals(first + "|" + second, pair.first + "|" + pair.second);
    }

    @Test
    public void isForeignProcessComparesWithOwnPackage() {
        String own = Application.getProcessName();
        assertTrue(SentryRequestUtil.isForeignProcess("java.util.List"));
        assertTrue(SentryRequestUtil.isForeignProcess("android.app.Activity"));
        assertTrue(SentryRequestUtil.isForeignProcess("org.other.Thing"));
        assertFalse(SentryRequestUtil.isForeignProcess(own + ".Screen"));
        assertFalse(SentryRequestUtil.isForeignProcess("org.wrap." + own + ".Screen"));
    }
}
