/*
 * Covers the invite screen and the referral history. The first test works from preferences alone:
 * it seeds "WF" with an objectid and an HTML description, then checks the link, the plain
 * description, the clipboard copy and its toast, the share chooser and the history button. The
 * second gives one referrer 1001 invites, 999 in one batch and two singly, and checks that the
 * history loads all of them and shows the newest first with initials and status.
 */
package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** Jobs 9 and 10: the invite link and the referral history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class InviteTest {

    /**
     * Throws if the id is not found under root or its view is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of these views, each followed by a space. */
    static String texts(View root, int... ids) {
        // Every text gets a trailing space, the last one too: views showing "A" and "B" give "A B
        // ".
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(text(root, id)).append(' ');
        return out.toString();
    }

    @Test
    public void showsLinkWithUserIdCopiesSharesAndOpensHistory() {
        Context app = RuntimeEnvironment.getApplication();
        // The description holds bold tags, and the assertion below expects them gone, so the
        // screen must render it as HTML rather than as raw text.
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putString("objectid", "u42")
                .putString("ref_desc", "Get <b>100</b> coins").commit();
        Invite invite = Robolectric.buildActivity(Invite.class).setup().get();
        View root = invite.getWindow().getDecorView();

        assertEquals("https://invite.example/?uid=u42", text(root, R.id.textView30));
        assertEquals("Get 100 coins", text(root, R.id.textView28));

        invite.findViewById(R.id.textView31).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("https://invite.example/?uid=u42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // ShadowToast records the most recent toast, so this checks the copy's feedback.
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());

        invite.findViewById(R.id.constraintLayout31).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Matching only the end leaves the message's opening text free to change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("mRewards App- https://invite.example/?uid=u42"));

        invite.findViewById(R.id.constraintLayout22).performClick();
        assertEquals(ReferralHistory.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsOwnReferredInvitesPastOneThousand() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String me = Backend.signIn(app, new JSONObject().put("name", "Ref"));
        // Like the invites that otp_signup_v1 makes: readable by the referrer only.
        JSONObject acl = new JSONObject().put(me, new JSONObject().put("read", true));
        // Together with the two rows created below this makes 1001 invites, more than a thousand.
        JSONArray batch = new JSONArray();
        for (int i = 0; i < 999; i++) {
            // Batch paths carry the "/parse" mount themselves, while rest() already prefixes URL
            // for the outer request.
            batch.put(new JSONObject().put("method", "POST").put("path", "/parse/classes/Invite").put("body",
                    new JSONObject().put("Ref_By", me).put("Name", "Friend" + i).put("Get", false).put("Coin", 100).put("ACL", acl)));
        }
        Backend.rest("POST", "/batch", new JSONObject().put("requests", batch));
        // Amy and Bob are created last, Bob after Amy; the list is expected to open with Bob, so
        // newest first.
        Backend.create("Invite", new JSONObject().put("Ref_By", me).put("Name", "Amy").put("Get", true).put("Coin", 100).put("ACL", acl));
        // Bob has no "Get" field and still shows "In progress", the same as a false value.
        Backend.create("Invite", new JSONObject().put("Ref_By", me).put("Name", "Bob").put("Coin", 100).put("ACL", acl));

        ReferralHistory history = Robolectric.buildActivity(ReferralHistory.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Waits on the activity's own list until all 1001 rows are in, then idles 100 ms so the
        // RecyclerView lays out its first rows.
        Backend.await(() -> history.list.size() == 1001);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.shimmerLayout).getVisibility());
        assertEquals(1001, list.getAdapter().getItemCount());
        View bob = list.getChildAt(0), amy = list.getChildAt(1);
        // The initials view shows the first letter of the name, "B" for "Bob".
        assertEquals("B", text(bob, R.id.li_history_initials));
        assertEquals("Bob", text(bob, R.id.li_history_name));
        assertEquals("In progress", text(bob, R.id.li_history_subtitle));
        assertEquals("100", text(bob, R.id.li_history_coins));
        assertEquals("Amy", text(amy, R.id.li_history_name));
        assertEquals("Completed", text(amy, R.id.li_history_subtitle));
    }
}
