/*
 * The first test rebuilds the "Leaderboard" tiers in Ranks, stores a leaderboard_json entry under
 * a random date and writes five Leaderboard rows for that date, one of another type. The board
 * must rank the four "Offer" rows by coins, give each the prize of the tier its rank falls in,
 * fill its header from the signed-in user's row, and its rules screen must list the tiers. The
 * second test ends the session so every query fails, and checks that both the leaderboard and the
 * referral history close with a toast.
 */
package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseException;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

/** Job 11: the leaderboard and its rules screen; and a failed query on the job 10-11 screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LeaderboardTest {

    /** Each shown row's texts for these ids, rows ended by "|". */
    static String rows(RecyclerView list, int... ids) {
        // Only rows laid out as children are read; two rows give "1st U User 900 500 |2nd C Cid
        // 500 200 |".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) out.append(InviteTest.texts(list.getChildAt(i), ids)).append('|');
        return out.toString();
    }

    /**
     * Rows are written with the master key and all share the country "India".
     */
    static void row(String date, String type, String name, int coin, String user) throws Exception {
        Backend.create("Leaderboard", new JSONObject().put("Date", date).put("Type", type).put("Country", "India")
                .put("Name", name).put("Coin", coin).put("User", user));
    }

    @Test
    public void ranksRowsByCoinsWithTierPrizesAndOwnHeaderThenRules() throws Exception {
        // The screen reads every "Leaderboard" tier: start from these three alone.
        JSONArray old = Backend.query("Ranks", new JSONObject().put("Name", "Leaderboard"));
        // Each leftover tier from earlier runs is deleted by objectId, so only the three below
        // remain.
        for (int i = 0; i < old.length(); i++) Backend.rest("DELETE", "/classes/Ranks/" + old.getJSONObject(i).getString("objectId"), null);
        // Each tier is title, first rank, last rank and prize: rank 1 wins 500, ranks 2 to 3 win
        // 200, ranks 4 to 10 win 50.
        String[][] tiers = {{"Top", "1", "1", "500"}, {"Runners-up", "2", "3", "200"}, {"Top ten", "4", "10", "50"}};
        for (String[] t : tiers) {
            Backend.create("Ranks", new JSONObject().put("Name", "Leaderboard").put("Title", t[0])
                    .put("Start", Integer.parseInt(t[1])).put("End", Integer.parseInt(t[2])).put("Prize", Integer.parseInt(t[3])));
        }
        Context app = RuntimeEnvironment.getApplication();
        String me = Backend.signIn(app, new JSONObject().put("name", "Me"));
        // A random date keeps rows that other runs left in Leaderboard out of this board.
        String date = UUID.randomUUID().toString();
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putString("leaderboard_json", new JSONObject().put("data",
                new JSONArray().put(new JSONObject().put("prize", "Win 1000").put("date", date)
                        .put("time", "5h left").put("total", 100))).toString()).commit();
        row(date, "Offer", "Ann", 300, "u1");
        // An empty name is expected to show as "User" with the initial "U"; its 900 coins put it
        // first, in the 500 tier.
        row(date, "Offer", "", 900, "u2");
        row(date, "Offer", "Me", 150, me);
        // The "Game" row must be left out even though its 5000 coins would top the board.
        row(date, "Game", "Other type", 5000, "u3");
        row(date, "Offer", "Cid", 500, "u4");
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        // Four rows, not five, confirms the other type was filtered.
        Backend.await(() -> board.list.size() == 4);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView list = board.findViewById(R.id.recyclerViewLeaderboard);
        // Worked ranks: Cid's 500 is 2nd and Ann's 300 is 3rd, both in the 2 to 3 tier with 200;
        // Me's 150 is 4th, in the 4 to 10 tier with 50.
        assertEquals("1st U User 900 500 |2nd C Cid 500 200 |3rd A Ann 300 200 |4th M Me 150 50 |",
                rows(list, R.id.position_text, R.id.noDp, R.id.name, R.id.total_coins, R.id.coins));
        View top = board.getWindow().getDecorView();
        // The header shows the stored prize and time text, then repeats the signed-in user's own
        // ranked row.
        assertEquals("Win 1000 5h left 4th M Me 150 50 ", InviteTest.texts(top, R.id.textView3, R.id.textView2, R.id.myPos,
                R.id.myNoPic, R.id.myName, R.id.myTotalCoins, R.id.myCoins));

        board.findViewById(R.id.howItWorksButton).performClick();
        Intent rules = shadowOf(board).getNextStartedActivity();
        assertEquals(LeaderboardHowItWorksActivity.class.getName(), rules.getComponent().getClassName());
        // Waits until the local datastore holds exactly the three tiers before the rules screen is
        // built.
        Backend.await(() -> {
            try {
                return ParseQuery.getQuery("Ranks").fromLocalDatastore().count() == 3;
            } catch (ParseException e) {
                return false;
            }
        });
        LeaderboardHowItWorksActivity how = Robolectric.buildActivity(LeaderboardHowItWorksActivity.class, rules).setup().get();
        Backend.await(() -> how.listPrizes.size() == 3);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(6, ((RecyclerView) how.findViewById(R.id.recyclerView)).getChildCount());
        // One row per tier, in tier order, with title and prize.
        assertEquals("Top 500 |Runners-up 200 |Top ten 50 |",
                rows(how.findViewById(R.id.recyclerView3), R.id.textView41, R.id.textView42));
    }

    @Test
    public void queryErrorClosesScreensWithSomeIssue() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No name stored either: the leaderboard's header has no letter to show.
        Backend.signIn(app, new JSONObject().put("name", ""));
        // Deleting the session on the server voids the app's stored token, so every later query
        // answers with an error.
        Backend.endSession();

        for (Class<? extends Activity> screen : new Class[] {LeaderboardActivity.class, ReferralHistory.class}) {
            // Resetting keeps the previous screen's toast from satisfying this screen's check.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Polls until the failed query has made the screen finish.
            Backend.await(activity::isFinishing);
            assertEquals("Some issue!", ShadowToast.getTextOfLatestToast());
        }
    }
}
