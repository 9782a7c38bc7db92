package io.norrovia.offerwall.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import io.norrovia.offerwall.MCOfferwallSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCOfferwallActivityTest {

    private MCOfferwallActivity open(String adUnitId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MCOfferwallActivity.class)
                .putExtra("adunit_id", adUnitId);
        return Robolectric.buildActivity(MCOfferwallActivity.class, intent).setup().get();
    }

    @Test
    public void loadsOfferwallForAdUnitAndUser() {
        MCOfferwallSDK.Init("unity-1", "user-42");
        MCOfferwallActivity activity = open("unit-7");

        assertEquals("https://trk301.com/offerwall?adunit_id=unit-7&user_id=user-42&sdk=android",
                shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());

        // Ids with reserved characters are encoded, not read as more of the query.
        MCOfferwallSDK.Init("unity-1", "a+b &c#d");
        assertEquals("https://trk301.com/offerwall?adunit_id=unit%2B7&user_id=a%2Bb%20%26c%23d&sdk=android",
                shadowOf(open("unit+7").webView).getLastLoadedUrl());
    }

    @Test
    public void backOnDetailPageGoesBackInWebView() {
        MCOfferwallSDK.Init("unity-1", "user-42");
        MCOfferwallActivity activity = open("unit-7");
        activity.webView.loadUrl("https://trk301.com/offerwall?page=detail&id=3");
        ShadowWebView web = shadowOf(activity.webView);
        web.setCanGoBack(true);

        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.webView.loadUrl("https://trk301.com/offerwall?page=list");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
