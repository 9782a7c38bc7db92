/*
 * Covers the rewards catalogue, a redeem made from it, and the history screen's coin and gift
 * pages. reward creates a uniquely named Reward_List row on the server and can pin it locally.
 * showRewards hosts RewardsFragment in a bare activity and waits for its grid. page and
 * dialogTitled wait for a history page or an alert before returning it. RedeemRewardTest reuses
 * reward and dialogTitled. Tests create their server rows first, then build the screen, wait for
 * loading, and idle the looper so lists lay out rows before any child is read.
 */
package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mrewards.ui.rewards.RewardsFragment;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestReset;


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
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/** Jobs 4-6: the rewards catalogue, a redeem from it, and the history of rewards and coins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RewardsTest {
    final Context app = RuntimeEnvironment.getApplication();

    /** A Reward_List row on the server (no account needed); pin: also pinned as home does. */
    static String reward(String title, int coin, boolean pin) throws Exception {
        // A random name keeps this row apart from others on the server; Tag and Name both hold it,
        // and Priority follows the coin price.
        String name = "Card " + UUID.randomUUID();
        Backend.create("Reward_List", new JSONObject().put("Title", title).put("Tag", name).put("Name", name)
                .put("Game", "Card").put("Coin", coin).put("Priority", coin));
        // Pinning copies the matching server row into the local datastore, the way home does.
        if (pin) ParseObject.pinAll(ParseQuery.getQuery("Reward_List").whereEqualTo("Name", name).find());
        return name;
    }

    /** The rewards tab as the home shows it; returns its grid once filled. */
    RecyclerView showRewards(AppCompatActivity home) throws Exception {
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RewardsFragment()).commitNow();
        // The grid is looked up after commitNow, once the fragment's views exist.
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        Backend.await(() -> grid.getAdapter() != null);
        // The extra idle lets the grid lay out its children after the adapter is set.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid;
    }

    /** The history page of this type, once the pager has made it. */
    static <T> T page(HistoryActivity history, Class<T> type) throws Exception {
        // The pager creates its pages lazily, so the wait lasts until one of the asked type
        // exists.
        Backend.await(() -> history.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(history.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    static Dialog dialogTitled(String title) throws Exception {
        // Only an AppCompat AlertDialog that is showing counts, so a dialog still on its way is
        // not taken.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The title is read from AppCompat's alertTitle view in the dialog's window.
        assertEquals(title, InviteTest.text(d.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        return d;
    }

    @Test
    public void tabsSwitchGridAndTooFewCoinsOpensNothing() throws Exception {
        // 150 coins can pay for the 100-coin reward but not the 5000-coin one.
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putInt("coin", 150).commit();
        String cheap = reward("Cards", 100, true), dear = reward("Big", 5000, true);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView grid = showRewards(home), tabs = home.findViewById(R.id.recyclerView2);

        assertEquals("150", InviteTest.text(home.getWindow().getDecorView(), R.id.total_rewards11));
        // Two tabs, one for each title of the pinned rewards.
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals(cheap, InviteTest.text(grid.getChildAt(0), R.id.textView20));
        // Tapping the second tab swaps the grid to that title's rewards.
        tabs.getChildAt(1).findViewById(R.id.rtcl).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(dear, InviteTest.text(grid.getChildAt(0), R.id.textView20));
        assertEquals("5000", InviteTest.text(grid.getChildAt(0), R.id.textView21));

        grid.getChildAt(0).findViewById(R.id.rewardSlab).performClick();
        // 150 is below 5000, so the tap shows a toast and starts no screen.
        assertEquals("Insufficient coins", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabTappedBeforeItsRewardsLoadShowsThemAndANewViewKeepsItsTabs() throws Exception {
        reward("First", 1, true);
        String second = reward("Second", 2, true);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RewardsFragment rewards = new RewardsFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rewards).commitNow();
        RecyclerView tabs = home.findViewById(R.id.recyclerView2), grid = home.findViewById(R.id.recyclerView);
        // Only the tabs' query has answered; the rewards of each tab are still on their way.
        for (long end = System.currentTimeMillis() + 20_000; tabs.getAdapter() == null && System.currentTimeMillis() < end; ) {
            // Running one task at a time stops right after the tabs' answer, before the answers
            // with each tab's rewards are handled; the 20-second bound ends the loop if no answer
            // comes.
            shadowOf(getMainLooper()).runOneTask();
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> top = (RecyclerView.Adapter<RecyclerView.ViewHolder>) tabs.getAdapter();
        // The tab's view holder is made and bound to position 1 directly, because the tab list may
        // not have laid out its rows yet.
        RecyclerView.ViewHolder tab = top.createViewHolder(tabs, 0);
        top.bindViewHolder(tab, 1);
        tab.itemView.findViewById(R.id.rtcl).performClick();
        Backend.await(() -> grid.getChildCount() > 0 && second.equals(InviteTest.text(grid.getChildAt(0), R.id.textView20)));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(second, InviteTest.text(grid.getChildAt(0), R.id.textView20));

        // Detaching and then attaching rebuilds the fragment's views while the fragment stays, so
        // the new views must get back both tabs and the chosen tab's rewards.
        home.getSupportFragmentManager().beginTransaction().detach(rewards).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(rewards).commitNow();
        RecyclerView newTabs = home.findViewById(R.id.recyclerView2), newGrid = home.findViewById(R.id.recyclerView);
        Backend.await(() -> newGrid.getChildCount() > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, newTabs.getAdapter().getItemCount());
        assertEquals(second, InviteTest.text(newGrid.getChildAt(0), R.id.textView20));
    }

    @Test
    public void redeemFromCatalogueDeductsCoinsAndShowsPendingGift() throws Exception {
        // 500 coins and a gmail let the redeem go through without the Google account step.
        String me = Backend.signIn(app, new JSONObject().put("name", "Ann").put("coin", 500).put("gmail", "ann@example.com"));
        String name = reward("Cards " + me, 100, true);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        showRewards(home).getChildAt(0).findViewById(R.id.rewardSlab).performClick();

        RedeemReward redeem = Robolectric.buildActivity(RedeemReward.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(name, InviteTest.text(redeem.getWindow().getDecorView(), R.id.rewards_title));
        RedeemRewardTest.confirm(redeem);
        Dialog done = dialogTitled("Request submitted!");
        // 100 coins are taken in both the stored balance and on the server: 500 less 100 is 400.
        assertEquals(400, app.getSharedPreferences("WF", Context.MODE_PRIVATE).getInt("coin", 0));
        assertEquals(400, Backend.rest("GET", "/users/" + me, null).getInt("coin"));
        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // The positive button of the done dialog starts the history screen.
        Intent next = shadowOf(redeem).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
        HistoryActivity.RedeemFragment gifts = page(history, HistoryActivity.RedeemFragment.class);
        Backend.await(() -> gifts.recyclerView.getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = gifts.recyclerView.getChildAt(0);
        assertEquals(name, InviteTest.text(row, R.id.li_history_redeem_title));
        assertEquals("Transaction Pending", InviteTest.text(row, R.id.li_history_redeem_status));
    }

    /**
     * The tall-screen qualifier gives room to lay out all four rows, so getChildAt reaches each
     * one.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void historyShowsEachStatusAndCopiesPaidCode() throws Exception {
        String me = Backend.signIn(app, new JSONObject().put("name", "Bo"));
        // The ACL gives this user read access to the gifts.
        JSONObject acl = new JSONObject().put(me, new JSONObject().put("read", true));
        String[][] gifts = {{"Paid", "Transaction Successful", "Redeem Code: C0DE"}, {"Refund", "Transaction Refunded", "back"},
                {"Rejected", "Transaction Rejected", "bad id"}, {"Pending", "Transaction Pending", "It will take up to 48 hours to transfer"}};
        for (String[] g : gifts) {
            // JSONObject.put with null removes the key, so the Paid gift has no note and its
            // remark shows the code instead.
            String note = g[0].equals("Paid") ? null : g[2];
            Backend.create("Gift", new JSONObject().put("User", me).put("Name", g[0]).put("Game", "Card").put("Account", "a@b.c")
                    .put("Status", g[0]).put("Code", "C0DE").put("note", note).put("ACL", acl));
        }
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        HistoryActivity.CoinsFragment coins = page(history, HistoryActivity.CoinsFragment.class);
        // With no coin history, the coins page shows its empty layout.
        Backend.await(() -> coins.noLayout.getVisibility() == View.VISIBLE);
        assertEquals("Opps ! You have not earn any coins", coins.noLayoutText.getText().toString());

        // Page 1 holds the redeemed gifts.
        history.viewPager2.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        HistoryActivity.RedeemFragment redeemed = page(history, HistoryActivity.RedeemFragment.class);
        Backend.await(() -> redeemed.recyclerView.getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] colors = {R.color.green, R.color.blue, R.color.red, R.color.yellow};
        for (int i = 0; i < 4; i++) {
            // Rows come newest first, so the first gift created is the last child: gift i sits at
            // child 3 - i.
            View row = redeemed.recyclerView.getChildAt(3 - i);
            assertEquals(gifts[i][0], InviteTest.text(row, R.id.li_history_redeem_title));
            assertEquals(gifts[i][1], InviteTest.text(row, R.id.li_history_redeem_status));
            assertEquals(gifts[i][2], InviteTest.text(row, R.id.li_history_redeem_remarks));
            assertEquals(app.getColor(colors[i]), ((TextView) row.findViewById(R.id.li_history_redeem_status)).getCurrentTextColor());
            // textView37 is shown only on the Paid row.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.textView37).getVisibility());
        }
        // Child 3 is the Paid gift, and tapping it copies its code to the clipboard.
        redeemed.recyclerView.getChildAt(3).findViewById(R.id.li_history_redeem_layout).performClick();
        assertEquals("C0DE", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("code copied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyEndingOnAFullPageShowsItsRows() throws Exception {
        String me = Backend.signIn(app, new JSONObject().put("name", "Kim"));
        for (String type : new String[] {"Coin_History", "Gift"}) {
            JSONArray batch = new JSONArray();
            for (int i = 0; i < 1000; i++) {
                // One batch call creates a thousand rows for each class; for Coin_History the null
                // Status drops the key.
                batch.put(new JSONObject().put("method", "POST").put("path", "/parse/classes/" + type).put("body",
                        new JSONObject().put("User", me).put("Name", "Row" + i).put("Coin", 1).put("Status", type.equals("Gift") ? "Pending" : null)));
            }
            Backend.rest("POST", "/batch", new JSONObject().put("requests", batch));
        }
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        HistoryActivity.CoinsFragment coins = page(history, HistoryActivity.CoinsFragment.class);
        // The shimmer is hidden once loading has ended.
        Backend.await(() -> coins.shimmer.getVisibility() == View.GONE);
        // All 1000 rows arrive even though the rows end exactly on a full page.
        assertEquals(1000, coins.list.size());
        assertEquals(View.VISIBLE, coins.recyclerView.getVisibility());
        assertEquals(View.GONE, coins.noLayout.getVisibility());

        history.viewPager2.setCurrentItem(1, false);
        HistoryActivity.RedeemFragment redeemed = page(history, HistoryActivity.RedeemFragment.class);
        Backend.await(() -> redeemed.shimmer.getVisibility() == View.GONE);
        assertEquals(1000, redeemed.list.size());
        assertEquals(View.VISIBLE, redeemed.recyclerView.getVisibility());
        assertEquals(View.GONE, redeemed.noLayout.getVisibility());
    }

    @Test
    public void historyQueryFailingAfterTheScreenClosedShowsNothing() throws Exception {
        Backend.signIn(app, new JSONObject().put("name", "Lou"));
        // Ending the session makes the history queries fail once their replies are released.
        Backend.endSession();
        // Replies are held until the latch is counted down, so each query answers only after its
        // screen is destroyed.
        CountDownLatch slowNetwork = ParseTestReset.holdNetwork();
        Class<?>[] pages = {HistoryActivity.CoinsFragment.class, HistoryActivity.RedeemFragment.class};
        for (int tab = 0; tab < 2; tab++) {
            // currTab picks which page opens first, so each pass starts one page's query.
            ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class,
                    new Intent(app, HistoryActivity.class).putExtra("currTab", tab)).setup();
            assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().anyMatch(pages[tab]::isInstance));
            screen.pause().stop().destroy();
        }
        slowNetwork.countDown(); // the failed queries answer the closed screens
        Backend.idle(1000);
        // No toast means the failures were not shown for screens that had already closed.
        assertNull(ShadowToast.getLatestToast());
    }
}
