/*
 * Exercises RedeemReward as the catalogue opens it, checking where each local check and each
 * server reply leads. open builds the screen from catalogue extras, confirm steps through the
 * Redeem button and its confirm sheet, and customToast reads the app's custom toast layout. Each
 * test signs in a user with chosen coins and gmail, and those values decide the server's reply.
 */
package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.SignInActivity;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Job 5: the replies of redeem_v2, the account check before it, and the Google link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RedeemRewardTest {
    final Context app = RuntimeEnvironment.getApplication();

    /** Taps Redeem, then Confirm on the sheet. */
    static void confirm(RedeemReward redeem) {
        redeem.findViewById(R.id.constraintLayout3).performClick();
        // The sheet is shown by a fragment transaction, so the looper is idled before the tag
        // lookup.
        shadowOf(getMainLooper()).idle();
        ((RedeemReward.BottomSheetConfirmReward) redeem.getSupportFragmentManager().findFragmentByTag("BottomSheetConfirm"))
                .getView().findViewById(R.id.signin_btn).performClick();
    }

    /** RedeemReward as the catalogue opens it. */
    ActivityController<RedeemReward> open(String name, String game, boolean accReq) {
        // Coins travel as a string, acc_req turns on the account field check, and input_data is
        // the label of that field.
        Intent i = new Intent(app, RedeemReward.class).putExtra("name", name).putExtra("game", game)
                .putExtra("coin", "100").putExtra("acc_req", accReq).putExtra("input_data", "Account");
        return Robolectric.buildActivity(RedeemReward.class, i).setup();
    }

    /**
     * Returns null when no toast has been shown; otherwise returns the text of the text view in
     * the custom toast layout.
     */
    static String customToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void lessAndDailyLimitRepliesShowTheirToasts() throws Exception {
        // Fifty coins against a 100-coin reward makes the server refuse for too few coins.
        String me = Backend.signIn(app, new JSONObject().put("name", "Cy").put("coin", 50).put("gmail", "cy@example.com"));
        String name = RewardsTest.reward("Cards", 100, false);
        ActivityController<RedeemReward> screen = open(name, "Card", false);
        screen.get().findViewById(R.id.constraintLayout3).performClick();
        shadowOf(getMainLooper()).idle();
        // A rotation while the confirm sheet is up brings the sheet back with what it confirms.
        RedeemReward redeem = screen.recreate().get();
        // Idling lets the recreated sheet come back before it is read.
        shadowOf(getMainLooper()).idle();
        View sheet = redeem.getSupportFragmentManager().findFragmentByTag("BottomSheetConfirm").getView();
        assertEquals(name, InviteTest.text(sheet, R.id.textView76));
        sheet.findViewById(R.id.signin_btn).performClick();
        Backend.await(() -> "Inefficient coins!".equals(customToast()));

        // A pending Gift for this user counts as today's redeem, so the next try is refused by the
        // daily limit.
        Backend.create("Gift", new JSONObject().put("User", me).put("Name", "earlier").put("Status", "Pending"));
        confirm(redeem);
        Backend.await(() -> "Only one redeem per day allowed, try again tomorrow".equals(customToast()));
        // Neither refused redeem takes coins, so the balance stays at fifty.
        assertEquals(50, Backend.rest("GET", "/users/" + me, null).getInt("coin"));
    }

    @Test
    public void invalidPayPalEmailOrEmptyAccountIsRefusedBeforeAnyCall() {
        // Each case holds the reward type, the typed account text and the toast expected for it.
        String[][] cases = {{"PayPal", "me@paypal", "Please enter Valid PayPal Email"}, {"Card", "", "Please enter Valid Details"}};
        for (String[] c : cases) {
            RedeemReward redeem = open(c[0] + " $5", c[0], true).get();
            ((EditText) redeem.findViewById(R.id.editTextTextPersonName)).setText(c[1]);
            redeem.findViewById(R.id.constraintLayout3).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // No sheet means the local check stopped the redeem before any server call.
            assertNull(redeem.getSupportFragmentManager().findFragmentByTag("BottomSheetConfirm"));
        }
    }

    @Test
    public void gmailReplyLinksGoogleAccountAndRetries() throws Exception {
        // This user has no gmail, so the redeem reply asks for a Google account.
        String me = Backend.signIn(app, new JSONObject().put("name", "Di").put("coin", 500));
        RedeemReward redeem = open(RewardsTest.reward("Cards", 100, false), "Card", false).get();
        confirm(redeem);
        ((AlertDialog) RewardsTest.dialogTitled("Google Account Require!")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        ShadowActivity.IntentForResult signInIntent = shadowOf(redeem).getNextStartedActivityForResult();
        // 101 is the request code the screen starts Google sign-in with, which routes the result
        // back to the linking step.
        assertEquals(101, signInIntent.requestCode);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent.intent).setup().get();
        String gmail = UUID.randomUUID() + "@gmail.com";
        ((EditText) signIn.findViewById(android.R.id.edit)).setText(gmail);
        signIn.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // The sign-in result, carrying the typed address, is handed back by hand.
        shadowOf(redeem).receiveResult(signInIntent.intent, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());

        RewardsTest.dialogTitled("Request submitted!");
        JSONObject user = Backend.rest("GET", "/users/" + me, null);
        assertEquals(gmail, user.getString("gmail"));
        // After linking, the redeem is retried and goes through: 500 coins less 100 leaves 400.
        assertEquals(400, user.getInt("coin"));
    }
}
