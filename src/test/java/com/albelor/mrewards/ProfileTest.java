/*
 * Checks the profile tab and the help screens it leads to, by hosting ProfileFragment in a bare
 * AppCompatActivity and reading its views by id. One test seeds the stored name and object id,
 * then follows each row's click to the activity or web page it starts. The other creates two FAQ
 * rows on the server and checks their order and that a tap shows the answer.
 */
package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mrewards.ui.profile.ProfileFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Jobs 7 and 8: the profile tab and the help screen it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ProfileTest {

    @Test
    public void showsStoredUserAndOpensHelpHistoryAndPages() {
        // The tab shows the name and object id from these preferences, so they are written before
        // the fragment is added.
        RuntimeEnvironment.getApplication().getSharedPreferences("WF", Context.MODE_PRIVATE).edit()
                .putString("name", "Eve").putString("objectid", "u77").commit();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment and creates its views at once, so they can be read
        // straight after.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        View root = home.getWindow().getDecorView();
        assertEquals("Eve", InviteTest.text(root, R.id.textView11));
        assertEquals("u77", InviteTest.text(root, R.id.textView14));

        home.findViewById(R.id.constraintLayout9).performClick();
        // Each start is taken off the queue right away, so the next assertion sees only the start
        // from the next click.
        assertEquals(FAQ.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.constraintLayout8).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.constraintLayout10).performClick();
        // The policy row starts a VIEW intent for a web page instead of an activity of the app.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://app.example/policy.html", page.getDataString());
    }

    @Test
    public void faqListsServerQuestionsAndTapShowsAnswer() throws Exception {
        // Priorities come from the negated clock, so each run's rows sort below the less negative
        // ones of earlier runs. Within this run, the row given priority first, one less than the
        // other row, is expected at the top.
        long first = -System.currentTimeMillis();
        Backend.create("FAQ", new JSONObject().put("Question", "How do I redeem?").put("Answer", "Pick a reward.").put("Priority", first + 1));
        Backend.create("FAQ", new JSONObject().put("Question", "What are coins?").put("Answer", "Points you earn.").put("Priority", first));
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        RecyclerView list = faq.findViewById(R.id.recyclerView);
        Backend.await(() -> faq.list.size() >= 2);
        // Idling lets the list lay out its rows after the data has arrived.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        View row = list.getChildAt(0);
        assertEquals("What are coins?", InviteTest.text(row, R.id.title));
        assertEquals("How do I redeem?", InviteTest.text(list.getChildAt(1), R.id.title));
        assertEquals(View.GONE, row.findViewById(R.id.desc).getVisibility());
        row.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The row is fetched again after the tap, since the list may rebind or replace its view.
        row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.desc).getVisibility());
        assertEquals("Points you earn.", InviteTest.text(row, R.id.desc));
    }
}
