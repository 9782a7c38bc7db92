/*
 * Drives TournamentActivity against the backend. Each test replaces every Ludo row with its own
 * games, signs in a fresh user and runs the main looper until the list fragment holds the expected
 * count. The tests cover the filtered, fee-sorted list and both ways into a game. These are the
 * fee prompt with its counter in "WF", the coin check, and the web and Unity players. They also
 * cover the details screen, whose prizes and ranks tabs must survive recreation of the activity.
 */
package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

/** Job 13: the tournament list, play (balance, prompt, ludo_start / ludo_rewards) and the details tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TournamentTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The base id falls between 100000 and 899999. The Tournament_Data and Tournament_Rank rows
     * keyed on it are never deleted, so a fresh base keeps one run's scores and prizes apart from
     * another's.
     */
    final int contest = 100000 + new Random().nextInt(800000);

    /** Replaces every Ludo row with these games: {Name, fees, type, isGameOn}; contestId contest + index. */
    void games(Object[]... rows) throws Exception {
        // Ludo rows are not tied to a user, so all old ones are deleted first and each test sees
        // exactly its own games. Each new row gets a prize of 1000 and 3 players.
        JSONArray old = Backend.query("Ludo", new JSONObject());
        for (int i = 0; i < old.length(); i++) Backend.rest("DELETE", "/classes/Ludo/" + old.getJSONObject(i).getString("objectId"), null);
        for (int i = 0; i < rows.length; i++) {
            Backend.create("Ludo", new JSONObject().put("contestId", contest + i).put("Name", rows[i][0]).put("fees", rows[i][1])
                    .put("type", rows[i][2]).put("isGameOn", rows[i][3]).put("prize", 1000).put("player", 3));
        }
    }

    TournamentActivity open(int count) throws Exception {
        TournamentActivity activity = Robolectric.buildActivity(TournamentActivity.class).setup().get();
        // The list is filled from the server, so the test waits for the expected count and then
        // 100 ms more for the rows to bind.
        Backend.await(() -> activity.tournamentListFragment.list.size() == count);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static View row(TournamentActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsLiveGamesCheapestFirstAndPaidPlayDebitsFeeAndOpensLudoWeb() throws Exception {
        // Closed has isGameOn false and must be dropped. That leaves three rows sorted by fee,
        // with a fee of 0 shown as Free.
        games(new Object[] {"Mega", 500, "ludo", true}, new Object[] {"Closed", 10, "ludo", false},
                new Object[] {"Quick", 50, "ludo", true}, new Object[] {"Starter", 0, "ludo_rewards", true});
        String me = Backend.signIn(app, new JSONObject().put("name", "Me").put("coin", 120));
        TournamentActivity activity = open(3);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("Starter Free  |Quick 50  |Mega 500  |", LeaderboardTest.rows(list, R.id.li_tournament2_title, R.id.textView43));

        // Position 1 is Quick, which was created at index 2, so its contest id is contest + 2 and
        // its fee is 50.
        row(activity, 1, R.id.li_tournament2_layout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Entry fees of 50 coins will be debited.", InviteTest.text(ask.getWindow().getDecorView(), android.R.id.message));
        // Showing the prompt raises the "WF" counter ludo_start_dia from 0 to 1.
        assertEquals(1, app.getSharedPreferences("WF", Context.MODE_PRIVATE).getInt("ludo_start_dia", 0));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ludo_web.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1337/ludo/" + (contest + 2), web.getStringExtra("url"));
        // 120 coins minus the 50 fee leaves 70.
        assertEquals(70, Backend.rest("GET", "/users/" + me, null).getInt("coin"));
        ludo_web game = Robolectric.buildActivity(ludo_web.class, web).setup().get();
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void rulesSheetThenTooFewCoinsRefusesAndRewardsTypeOpensPlayerWithTokenOncePromptsAreUsed() throws Exception {
        games(new Object[] {"Starter", 0, "ludo_rewards", true}, new Object[] {"Mega", 500, "ludo", true});
        // 499 coins is one short of Mega's 500 fee.
        String me = Backend.signIn(app, new JSONObject().put("name", "Me").put("coin", 499));
        // With the prompt counter already at 3, the free game must start without any dialog being
        // clicked.
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putInt("ludo_start_dia", 3).commit();
        TournamentActivity activity = open(2);
        activity.findViewById(R.id.constraintLayout8).performClick();
        shadowOf(getMainLooper()).idle();
        View how = ((TournamentActivity.BottomSheetHIW) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetHIW")).getView();
        assertEquals("How Battle works? Step 1 ", InviteTest.texts(how, R.id.textView44, R.id.textView45));

        row(activity, 1, R.id.li_tournament2_layout).performClick();
        // The coin check refuses Mega before anything is started.
        assertEquals("Inefficient Coins", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        row(activity, 0, R.id.li_tournament2_layout).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The Unity player gets the ludo_token the server stores on the user. It also gets the
        // user's id, the name and Starter's contest id, which is contest + 0.
        assertEquals(Backend.rest("GET", "/users/" + me, null).getString("ludo_token"), player.getStringExtra("token"));
        assertEquals(me + " Me " + contest, player.getStringExtra("userid") + " " + player.getStringExtra("name") + " " + player.getStringExtra("contestid"));
        // The rewards game takes no coins.
        assertEquals(499, Backend.rest("GET", "/users/" + me, null).getInt("coin"));
    }

    @Test
    public void iconOpensDetailsWithPrizesAndRanksByScoreWithOwnRank() throws Exception {
        games(new Object[] {"Quick", 50, "ludo", true});
        String me = Backend.signIn(app, new JSONObject().put("name", "Me"));
        String game = "" + contest;
        // Ann, Me, Bob and Zed play round 3, and Old plays round 2. The expected ranks list only
        // Ann, Me and Bob, leaving out Zed's score of 0 and Old's earlier round.
        for (Object[] r : new Object[][] {{"Ann", 90, 3}, {"Me", 40, 3}, {"Bob", 20, 3}, {"Zed", 0, 3}, {"Old", 99, 2}}) {
            Backend.create("Tournament_Data", new JSONObject().put("GameId", game).put("U_Name", r[0]).put("Score", r[1])
                    .put("Round", r[2]).put("User", r[0].equals("Me") ? me : "u-" + r[0]));
        }
        // Rank 2 is created before rank 1, so the prizes tab must sort them itself to show Rank 1
        // with 500 first.
        Backend.create("Tournament_Rank", new JSONObject().put("GameId", game).put("Rank", 2).put("Prize", 200));
        Backend.create("Tournament_Rank", new JSONObject().put("GameId", game).put("Rank", 1).put("Prize", 500));
        ActivityController<TournamentActivity> screen = Robolectric.buildActivity(TournamentActivity.class).setup();
        // A rotation on the list shows the restored list alone, with nothing on the back stack.
        TournamentActivity activity = screen.recreate().get();
        Backend.await(() -> activity.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // The icon, not the row body, opens the details screen for the tapped game.
        row(activity, 0, R.id.li_tournament2_icon).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Quick", activity.getSelectedGame().getTitle());
        showsQuickWithItsPrizes(activity);

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The pager makes the ranks page only after its tab is selected, so the test waits for the
        // page and for its own-rank layout to show.
        Backend.await(() -> page(activity, TournamentActivity.RanksFragment.class) != null
                && page(activity, TournamentActivity.RanksFragment.class).getView().findViewById(R.id.user_ranks_layout).getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        TournamentActivity.RanksFragment ranks = (TournamentActivity.RanksFragment) page(activity, TournamentActivity.RanksFragment.class);
        StringBuilder shown = new StringBuilder();
        for (TournamentActivity.RanksFragment.RanksModel r : ranks.list) shown.append(r.rank).append(' ').append(r.player).append(' ').append(r.coin).append('|');
        assertEquals("1 Ann 90|2 Me 40|3 Bob 20|", shown.toString());
        // The user's own row repeats their place: second, with 40.
        assertEquals("2 Me 40 ", InviteTest.texts(ranks.getView(), R.id.user_ranks_rank, R.id.user_ranks_player, R.id.user_ranks_coin));

        // A rotation on the details screen brings back its game and its tabs' pages.
        TournamentActivity turned = screen.recreate().get();
        ((TabLayout) turned.findViewById(R.id.tabLayout)).getTabAt(0).select();
        showsQuickWithItsPrizes(turned);
    }

    /**
     * Checks the header texts of the details screen, then waits until the prizes page holds both
     * Tournament_Rank rows before checking their order.
     */
    static void showsQuickWithItsPrizes(TournamentActivity activity) throws Exception {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        assertEquals("Quick #3 Play for 50 ", InviteTest.texts(root, R.id.game_name, R.id.game_round, R.id.textView43));
        Backend.await(() -> page(activity, TournamentActivity.PrizesFragment.class) != null
                && ((TournamentActivity.PrizesFragment) page(activity, TournamentActivity.PrizesFragment.class)).list.size() == 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Rank: 1 500 |Rank: 2 200 |", LeaderboardTest.rows(page(activity, TournamentActivity.PrizesFragment.class)
                .getView().findViewById(R.id.recyclerView), R.id.li_prizes_title, R.id.li_prizes_subtitle));
    }

    /** The details screen's page of this type, once its pager has made it. */
    static Fragment page(TournamentActivity activity, Class<?> type) {
        // Pages live in the child fragment manager of the details fragment in
        // fragment_container_view. The result is null until the pager has created that page, which
        // is why callers wait for it.
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        for (Fragment f : details.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }
}
