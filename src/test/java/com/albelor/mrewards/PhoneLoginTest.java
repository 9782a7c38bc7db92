/*
 * Drives phone sign-in end to end against the server reached through Backend: each test starts at
 * Login, taps through to PhoneLoginActivity, types a number, reads the SMS code back from the
 * server and enters it. The helpers build each next screen from the intent the previous screen
 * started. They also hand results back by hand with receiveResult. Because of this, the call order
 * must be kept: openPhoneScreen, requestCode, enterCode, then profileScreen and giveProfile for a
 * new number, then finishLogin. The fields hold the screens of the current run and the number it
 * uses.
 */
package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputEditText;
import com.parse.ParseTestReset;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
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

/** Job 2: phone sign-in from Login through PhoneLoginActivity (and ProfileInfo for new numbers). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PhoneLoginTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * One number per test instance, used both as the typed digits and, with the +91 prefix, as the
     * phone value stored on the server.
     */
    String digits = Backend.phone();
    Login login;
    /**
     * The intent Login started for a result; finishLogin returns the phone screen's result against
     * this same intent so Login can match it to its request.
     */
    Intent phoneIntent;
    ActivityController<PhoneLoginActivity> phoneScreen;
    PhoneLoginActivity phone;

    @Before
    public void openPhoneScreen() {
        // Marks the intro as already shown before Login is built; the invite test clears these
        // preferences to act as a new install instead.
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putBoolean("show_intro", false).commit();
        openPhoneScreen(Robolectric.buildActivity(Login.class).setup().get());
    }

    void openPhoneScreen(Login from) {
        login = from;
        shadowOf(login).clearNextStartedActivities(); // the starts before Login's are not looked at
        login.findViewById(R.id.signin_btn).performClick();
        // Login starts the phone screen for a result, so its intent is read from the for-result
        // queue and kept for finishLogin.
        phoneIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        phoneScreen = Robolectric.buildActivity(PhoneLoginActivity.class, phoneIntent).setup();
        phone = phoneScreen.get();
    }

    /** Types the number (country code 91) and confirms it on the sheet, which asks for the SMS code. */
    void sendNumber(String number) {
        phone.phoneLoginPhoneFragment.mobileET.setText(number);
        phone.phoneLoginPhoneFragment.signinBtn.performClick();
        // Idling runs the fragment transaction that shows the confirm sheet; without it the tag
        // lookup below finds nothing.
        shadowOf(getMainLooper()).idle();
        PhoneLoginActivity.BottomSheetConfirmNumber sheet = (PhoneLoginActivity.BottomSheetConfirmNumber)
                phone.getSupportFragmentManager().findFragmentByTag("BottomSheetConfirm");
        sheet.getView().findViewById(R.id.signin_btn).performClick();
    }

    /** Sends the number and returns the SMS code sent. */
    String requestCode(String number) throws Exception {
        sendNumber(number);
        // The code is read only after verification_id is set, which marks the code request as
        // answered.
        Backend.await(() -> phone.verification_id != null);
        // Codes are looked up under the number with the same +91 prefix that the country code
        // adds.
        return Backend.otp("+91" + number);
    }

    void enterCode(String code) {
        phone.otp_fragment.pinView.setText(code);
        phone.otp_fragment.signInBtn.performClick();
    }

    /** Enters the SMS code sent to a new number and opens the ProfileInfo screen that it asks for. */
    ProfileInfo profileScreen() throws Exception {
        enterCode(requestCode(digits));
        // For a number with no account, the phone screen asks for a profile by starting
        // ProfileInfo for a result, so waiting for that start also covers the code check.
        Backend.await(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        return Robolectric.buildActivity(ProfileInfo.class, shadowOf(phone).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Gives the name and gender on ProfileInfo and hands its result back to the phone screen. */
    void giveProfile(ProfileInfo profile, String name) {
        ((TextInputEditText) profile.findViewById(R.id.name_edittext)).setText(name);
        profile.findViewById(R.id.female_iv).performClick();
        profile.findViewById(R.id.next_btn).performClick();
        assertTrue(profile.isFinishing());
        // ProfileInfo's result code and data are delivered to the phone screen by hand, because
        // Robolectric does not route results between the built activities.
        shadowOf(phone).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
    }

    /** Hands the phone screen's result to Login, which becomes the user and opens home. */
    void finishLogin() throws InterruptedException {
        Backend.await(() -> phone.isFinishing());
        // 100 is the code the phone screen finishes with on success, and Login is handed that same
        // code.
        assertEquals(100, shadowOf(phone).getResultCode());
        shadowOf(login).receiveResult(phoneIntent, 100, shadowOf(phone).getResultIntent());
        Backend.await(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A finished login stores the user's object id in the preferences, and it must equal the
        // current Parse user's id.
        assertEquals(ParseUser.getCurrentUser().getObjectId(), app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("objectid", null));
    }

    @Test
    public void newNumberSignsUpWithProfileAndLandsHome() throws Exception {
        ProfileInfo profile = profileScreen();
        profile.findViewById(R.id.next_btn).performClick();
        assertFalse(profile.isFinishing()); // an empty name is refused
        giveProfile(profile, "Asha");

        finishLogin();
        ParseUser user = ParseUser.getCurrentUser();
        // The stored phone carries the +91 prefix from sendNumber's country code.
        assertEquals("+91" + digits, user.getString("phone"));
        assertEquals("Asha", user.getString("name"));
        assertEquals("female", user.getString("gender"));
        assertEquals("nope", user.getString("ref")); // started without an invite link
        assertEquals("Asha", app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("name", null));
    }

    /** Jobs 2, 9, 10: a new install opened by an invite link signs up as the inviter's invite. */
    @Test
    public void inviteLinkStartsNewInstallWhoseSignUpIsCreditedToInviter() throws Exception {
        // Random credentials make the inviter unique; they are kept so the test can log in as the
        // inviter at the end.
        String username = UUID.randomUUID().toString(), password = UUID.randomUUID().toString();
        String inviter = Backend.rest("POST", "/users", new JSONObject().put("username", username)
                .put("password", password).put("name", "Ina")).getString("objectId");
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().clear().commit(); // a new install
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://invite.example/?uid=" + inviter))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the browsable link through the package manager checks the manifest, and the
        // link must land on MainActivity.
        String launcher = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), launcher);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link.setClassName(app, launcher)).setup().get();
        // With the preferences cleared, MainActivity treats the run as a new install and starts
        // the intro.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((ViewPager2) intro.findViewById(R.id.viewpager2)).setCurrentItem(2, false);
        // Half a second lets the pager settle on the third page before its button is pressed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        intro.findViewById(R.id.floating_action_button).performClick();
        // From here on the flow matches a new number's sign-up, only started from the intro's
        // intent.
        openPhoneScreen(Robolectric.buildActivity(Login.class, shadowOf(intro).getNextStartedActivity()).setup().get());
        giveProfile(profileScreen(), "Newt");
        finishLogin();

        // The server must hold an Invite row referred by the inviter, and its User must be the new
        // account.
        JSONArray invites = Backend.query("Invite", new JSONObject().put("Ref_By", inviter));
        assertEquals(ParseUser.getCurrentUser().getObjectId(), invites.getJSONObject(0).getString("User"));
        // Switching to the inviter, both as the Parse user and as the stored object id, makes
        // ReferralHistory list that inviter's invites.
        ParseUser.logIn(username, password);
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putString("objectid", inviter).commit();
        ReferralHistory history = Robolectric.buildActivity(ReferralHistory.class).setup().get();
        Backend.await(() -> history.list.size() == 1);
        // Idling lets the list lay out its row before the row is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = ((RecyclerView) history.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("Newt In progress ", InviteTest.texts(row, R.id.li_history_name, R.id.li_history_subtitle));
    }

    @Test
    public void knownNumberLogsIn() throws Exception {
        String id = Backend.rest("POST", "/users", new JSONObject().put("username", UUID.randomUUID().toString())
                .put("password", UUID.randomUUID().toString()).put("phone", "+91" + digits).put("name", "Ravi")).getString("objectId");
        enterCode(requestCode(digits));
        finishLogin();
        assertEquals(id, ParseUser.getCurrentUser().getObjectId());
        assertEquals("Ravi", app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("name", null));
    }

    @Test
    public void wrongCodeShowsError() throws Exception {
        String code = requestCode(digits);
        // Adds one and wraps within four digits so the typed code always differs from the sent
        // one: "0412" becomes "0413", and "9999" becomes 10000 % 10000, printed as "0000".
        enterCode(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        Backend.await(() -> phone.otp_fragment.incorrectOTP.getVisibility() == View.VISIBLE);
        assertFalse(phone.isFinishing());
    }

    @Test
    public void exitWhileTheCodeIsRequestedLeavesQuietly() throws Exception {
        // The latch holds server replies back until it is counted down, so the code request is
        // still open when the screen is left.
        CountDownLatch slowNetwork = ParseTestReset.holdNetwork();
        sendNumber(digits);
        shadowOf(getMainLooper()).idle();
        // Pressing back during the request asks for confirmation, and the positive button confirms
        // leaving.
        phone.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(phone.isFinishing());
        // The screen goes through its whole teardown before the held reply is let through.
        phoneScreen.pause().stop().destroy();
        slowNetwork.countDown(); // the SMS request is answered after the screen has gone
        Backend.idle(1000);
        // Exactly one code request reached the server; only its late answer is left unused.
        assertEquals(1, Backend.query("OTP", new JSONObject().put("mobile", "+91" + digits)).length());
        // verification_id staying null shows the late answer was not applied to the destroyed
        // screen.
        assertNull(phone.verification_id);
    }

    @Test
    public void wrongLengthIsRefused() {
        // Five digits is not an accepted length.
        phone.phoneLoginPhoneFragment.mobileET.setText("98765");
        phone.phoneLoginPhoneFragment.signinBtn.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Enter valid number", ShadowToast.getTextOfLatestToast());
        assertNull(phone.getSupportFragmentManager().findFragmentByTag("BottomSheetConfirm"));
    }
}
