/*
 * Checks that the advertiser apps document decodes with kotlinx.serialization's default Json into
 * the data classes, each field found through its serial name. It also checks that a reward missing
 * total_points is rejected.
 */
package com.fentavio.appsprize.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import static java.util.Arrays.asList;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;

import org.junit.Test;

public class AdvertiserAppsDataTest {

    private static AdvertiserAppsData decode(String json) {
        return Json.Default.decodeFromString(AdvertiserAppsData.Companion.serializer(), json);
    }

    @Test
    public void documentDecodesIntoAppsWithRewardLevels() {
        AdvertiserAppsData data = decode("{\"install_app_ids\":[\"a1\"],\"is_test_mode\":true,"
                + "\"advertiser_apps\":[{\"app_id\":\"a2\",\"name\":\"Puzzle\",\"rewards\":["
                + "{\"level\":1,\"total_time\":60,\"total_points\":10},{\"level\":2,\"total_time\":600,\"total_points\":90}]}],"
                + "\"user\":{\"user_id\":\"u7\"},\"device\":{\"device_id\":\"d1\",\"model\":\"Pixel\",\"os_version\":\"14\"}}");

        // The decoded value is compared as a whole, so every nested app and reward level must
        // match, along with the user and device.
        assertEquals(new AdvertiserAppsData(asList("a1"),
                asList(new AdvertiserApp("a2", "Puzzle", asList(
                        new AdvertiserReward(1, 60, 10), new AdvertiserReward(2, 600, 90)))),
                true, new UserInfo("u7"), new Device("d1", "Pixel", "14")), data);
        // A document without user and device still decodes, with no user info.
        assertNull(decode("{\"install_app_ids\":[],\"advertiser_apps\":[],\"is_test_mode\":false}").getUserInfo());
    }

    @Test
    public void rewardWithoutTotalPointsFails() {
        // Decoding must throw SerializationException when a reward has no total_points, rather
        // than filling in a value.
        assertThrows(SerializationException.class, () -> decode("{\"install_app_ids\":[],\"is_test_mode\":false,"
                + "\"advertiser_apps\":[{\"app_id\":\"a2\",\"name\":\"Puzzle\",\"rewards\":[{\"level\":1,\"total_time\":60}]}]}"));
    }
}
