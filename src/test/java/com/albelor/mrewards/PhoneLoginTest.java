package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Job 2: phone sign-in from Login through PhoneLoginActivity (and ProfileInfo for new numbers). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PhoneLoginTest {
    Context app = RuntimeEnvironment.getApplication();
    String digits = Backend.phone();
    Login login;
    Intent phoneIntent;
    PhoneLoginActivity phone;

    @Before
    public void openPhoneScreen() {
        app.getSharedPreferences("WF", 0).edit().putBoolean("show_intro", false).commit();
        login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.signin_btn).performClick();
        phoneIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        phone = Robolectric.buildActivity(PhoneLoginActivity.class, phoneIntent).setup().get();
    }

    /** Types the number (country code 91), confirms it on the sheet and returns the SMS code sent. */
    String requestCode(String number) throws Exception {
        phone.phoneLoginPhoneFragment.mobileET.setText(number);
        phone.phoneLoginPhoneFragment.signinBtn.performClick();
        shadowOf(getMainLooper()).idle();
        PhoneLoginActivity.BottomSheetConfirmReward sheet = (PhoneLoginActivity.BottomSheetConfirmReward)
                phone.getSupportFragmentManager().findFragmentByTag("BottomSheetConfirm");
        sheet.getView().findViewById(R.id.signin_btn).performClick();
        Backend.await(() -> phone.verification_id != null);
        return Backend.otp("+91" + number);
    }

    void enterCode(String code) {
        phone.otp_fragment.pinView.setText(code);
        phone.otp_fragment.signInBtn.performClick();
    }

    /** Hands the phone screen's result to Login, which becomes the user and opens home. */
    void finishLogin() throws InterruptedException {
        Backend.await(() -> phone.isFinishing());
        assertEquals(100, shadowOf(phone).getResultCode());
        shadowOf(login).receiveResult(phoneIntent, 100, shadowOf(phone).getResultIntent());
        Backend.await(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ParseUser.getCurrentUser().getObjectId(), app.getSharedPreferences("WF", 0).getString("objectid", null));
    }

    @Test
    public void newNumberSignsUpWithProfileAndLandsHome() throws Exception {
        enterCode(requestCode(digits));
        Backend.await(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(phone).getNextStartedActivityForResult();
        ProfileInfo profile = Robolectric.buildActivity(ProfileInfo.class, started.intent).setup().get();
        profile.findViewById(R.id.next_btn).performClick();
        assertFalse(profile.isFinishing()); // an empty name is refused
        ((TextInputEditText) profile.findViewById(R.id.name_edittext)).setText("Asha");
        profile.findViewById(R.id.female_iv).performClick();
        profile.findViewById(R.id.next_btn).performClick();
        assertTrue(profile.isFinishing());
        shadowOf(phone).receiveResult(started.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());

        finishLogin();
        ParseUser user = ParseUser.getCurrentUser();
        assertEquals("+91" + digits, user.getString("phone"));
        assertEquals("Asha", user.getString("name"));
        assertEquals("female", user.getString("gender"));
        assertEquals("Asha", app.getSharedPreferences("WF", 0).getString("name", null));
    }

    @Test
    public void knownNumberLogsIn() throws Exception {
        String id = Backend.rest("POST", "/users", new JSONObject().put("username", UUID.randomUUID().toString())
                .put("password", UUID.randomUUID().toString()).put("phone", "+91" + digits).put("name", "Ravi")).getString("objectId");
        enterCode(requestCode(digits));
        finishLogin();
        assertEquals(id, ParseUser.getCurrentUser().getObjectId());
        assertEquals("Ravi", app.getSharedPreferences("WF", 0).getString("name", null));
    }

    @Test
    public void wrongCodeShowsError() throws Exception {
        String code = requestCode(digits);
        enterCode(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        Backend.await(() -> phone.otp_fragment.incorrectOTP.getVisibility() == View.VISIBLE);
        assertFalse(phone.isFinishing());
    }

    @Test
    public void wrongLengthIsRefused() {
        phone.phoneLoginPhoneFragment.mobileET.setText("98765");
        phone.phoneLoginPhoneFragment.signinBtn.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Enter valid number", ShadowToast.getTextOfLatestToast());
        assertNull(phone.getSupportFragmentManager().findFragmentByTag("BottomSheetConfirm"));
    }
}
