/*
 * Drives ScratchCardActivity against the backend through Backend. Each test signs a fresh user in,
 * creates that user's Scratch_Card rows with the master key, starts the screen and runs the main
 * looper until the server's answers have arrived. The first test checks the grid's order and
 * covers, then claims the first card through ClaimBottomSheet and reads the user's coin and
 * Coin_History back from the server. The second test checks the empty layout.
 */
package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Job 12: the user's scratch cards, unscratched first; a claim scratches and credits the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ScratchCardTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Read access goes only to the named user, so a card made for another id stays out of the
     * signed-in user's query; returns the new row's objectId.
     */
    static String card(String user, String title, int coin, boolean status) throws Exception {
        return Backend.create("Scratch_Card", new JSONObject().put("User", user).put("Title", title).put("Coin", coin)
                .put("Status", status).put("ACL", new JSONObject().put(user, new JSONObject().put("read", true))));
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Searches only the rows the grid has laid out and matches them by title, so a card that is
     * not on screen fails with an AssertionError.
     */
    static int coverup(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (title(grid.getChildAt(i)).equals(title)) return grid.getChildAt(i).findViewById(R.id.coverup).getVisibility();
        throw new AssertionError("no row " + title);
    }

    @Test
    public void listsUnscratchedFirstAndClaimCreditsCard() throws Exception {
        String me = Backend.signIn(app, new JSONObject().put("name", "Sam").put("coin", 10));
        card(me, "Old", 5, true);
        card(me, "New 20", 20, false);
        card(me, "New 30", 30, false);
        // Its User and ACL name a different id, so the grid must show only the three cards above.
        card("x" + me, "Theirs", 50, false);

        ScratchCardActivity activity = Robolectric.buildActivity(ScratchCardActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> grid.getAdapter().getItemCount() == 3);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(activity.progressDialog.isShowing());
        // Scratched cards sort last, so with three rows "Old" sits at child 2 with its cover
        // already gone.
        assertEquals("Old", title(grid.getChildAt(2)));
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.coverup).getVisibility());
        // The order of the two unscratched cards is not fixed, so the test claims whichever comes
        // first and checks that the other is still covered.
        String claimed = title(grid.getChildAt(0));
        assertEquals(View.VISIBLE, coverup(grid, claimed));
        assertEquals(View.VISIBLE, coverup(grid, claimed.equals("New 20") ? "New 30" : "New 20"));

        grid.getChildAt(0).findViewById(R.id.card).performClick();
        shadowOf(getMainLooper()).idle();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("ClaimBottomSheet").requireView();
        assertEquals(claimed, ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        sheet.findViewById(R.id.button).performClick();
        // The sheet drops its cover on the click itself, while the grid row's change is awaited
        // separately.
        assertEquals(View.GONE, sheet.findViewById(R.id.coverup).getVisibility());
        Backend.await(() -> coverup(grid, claimed) == View.GONE);

        // Titles are "New 20" or "New 30", so substring(4) yields the card's coins; claiming "New
        // 20" must leave 10 + 20 = 30 coins and a Coin_History row of 20.
        int value = Integer.parseInt(claimed.substring(4));
        assertEquals(10 + value, Backend.rest("GET", "/users/" + me, null).getInt("coin"));
        assertEquals(value, Backend.query("Coin_History", new JSONObject().put("User", me)).getJSONObject(0).getInt("Coin"));
        sheet.findViewById(R.id.close).performClick();

        // An already scratched card opens as claimed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child 2 is the scratched "Old" card.
        grid.getChildAt(2).findViewById(R.id.card).performClick();
        shadowOf(getMainLooper()).idle();
        sheet = activity.getSupportFragmentManager().findFragmentByTag("ClaimBottomSheet").requireView();
        assertEquals(View.GONE, sheet.findViewById(R.id.coverup).getVisibility());
        assertFalse(sheet.findViewById(R.id.button).isEnabled());
        assertEquals("Claimed", ((Button) sheet.findViewById(R.id.button)).getText().toString());
    }

    @Test
    public void userWithoutCardsSeesEmptyLayout() throws Exception {
        Backend.signIn(app, new JSONObject().put("name", "Nobody"));
        ScratchCardActivity activity = Robolectric.buildActivity(ScratchCardActivity.class).setup().get();
        View empty = activity.findViewById(R.id.no_layout);
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        assertFalse(activity.progressDialog.isShowing());
    }
}
