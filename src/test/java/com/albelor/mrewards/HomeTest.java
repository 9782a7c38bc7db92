/*
 * Signs in a user with 10 coins, then sets 250 on the server, publishes config values marked by a
 * random tag and adds a Reward_List row. Opening MainActivity must copy the balance and config
 * into "WF" and bring the reward into the local datastore. The test then switches
 * bottom-navigation tabs, clicks each Earn row to check which screen it starts, and checks that
 * the offerwall SDK holds the user's objectId.
 */
package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.albelor.mrewards.ui.rewards.RewardsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.parse.ParseQuery;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;

import io.norrovia.offerwall.MCOfferwallSDK;
import io.norrovia.offerwall.controller.MCOfferwallActivity;

/** Job 3: home refreshes balance, config and the rewards catalogue; its tabs and Earn rows open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeTest {

    @Test
    public void refreshesStoredValuesAndOpensScreens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences wf = app.getSharedPreferences("WF", Context.MODE_PRIVATE);
        // With the flag false, MainActivity does not divert to IntroActivity.
        wf.edit().putBoolean("show_intro", false).commit();
        String me = Backend.signIn(app, new JSONObject().put("name", "Mia").put("coin", 10));
        // The server value differs from the 10 stored at sign-in, so seeing 250 proves home
        // fetched the balance again.
        Backend.rest("PUT", "/users/" + me, new JSONObject().put("coin", 250));
        // A fresh tag per run keeps config and rows left by earlier runs from satisfying the waits
        // below.
        String tag = UUID.randomUUID().toString();
        Backend.rest("PUT", "/config", new JSONObject().put("params", new JSONObject()
                .put("leaderboard_json", "{\"data\":[]}").put("ref_desc", tag)));
        Backend.create("Reward_List", new JSONObject().put("Title", "Cash").put("Name", tag).put("Coin", 100));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both values must arrive before await returns; after 20 s it throws "timed out".
        Backend.await(() -> wf.getInt("coin", 0) == 250 && tag.equals(wf.getString("ref_desc", "")));
        assertEquals("{\"data\":[]}", wf.getString("leaderboard_json", null));
        Backend.await(() -> {
            try {
                // A throwing query counts as not done yet, so the wait keeps polling instead of
                // failing.
                return ParseQuery.getQuery("Reward_List").fromLocalDatastore().whereEqualTo("Name", tag).count() == 1;
            } catch (Exception e) {
                return false;
            }
        });

        BottomNavigationView nav = home.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_rewards);
        // Idling runs the fragment change the selection posted before the fragment is looked up.
        shadowOf(getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof RewardsFragment);
        // The rewards tab must show the refreshed 250, not the 10 stored at sign-in.
        assertEquals("250", ((TextView) home.findViewById(R.id.total_rewards11)).getText().toString());

        nav.setSelectedItemId(R.id.navigation_earn);
        shadowOf(getMainLooper()).idle();
        int[] rows = {R.id.textView15, R.id.textView16, R.id.textView17, R.id.textView18, R.id.textView19};
        Class<?>[] screens = {Invite.class, LeaderboardActivity.class, ScratchCardActivity.class,
                TournamentActivity.class, MCOfferwallActivity.class};
        // Rows and screens pair by index; each click's intent is popped before the next click so
        // the pairs stay aligned, and a click that starts nothing yields null and fails.
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The offerwall SDK must carry the signed-in user's objectId.
        assertEquals(me, MCOfferwallSDK.GetUserId());
    }
}
