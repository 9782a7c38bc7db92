/*
 * Runs the first-start path in Robolectric. MainActivity starts IntroActivity and finishes, the
 * intro's button stays hidden until the last pager page, and after a recreate that page still
 * shows its caption. A click then stores "show_intro" as false in "WF" and opens Login. A second
 * MainActivity built in the same test reads that flag from the shared preferences and goes
 * straight to Login.
 */
package com.albelor.mrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Job 1: the launcher shows the intro on first start; its last page leads to Login for good. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FirstStartTest {

    /**
     * Pops the next started intent off the activity's shadow, so each call consumes one, and
     * returns null when nothing was started.
     */
    static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void introPagesToItsButtonWhichStoresFlagAndOpensLogin() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = next(main);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Building from the intent MainActivity produced gives the intro whatever extras that
        // intent carried.
        ActivityController<IntroActivity> screen = Robolectric.buildActivity(IntroActivity.class, intro).setup();
        IntroActivity activity = screen.get();
        // Advances the main looper 500 ms so the pager's layout and posted work finish before
        // views are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        View fab = activity.findViewById(R.id.floating_action_button);
        assertEquals(app.getString(R.string.intro_screen_1),
                ((TextView) activity.findViewById(R.id.textView33)).getText().toString());
        assertTrue(fab.getVisibility() != View.VISIBLE);

        ((ViewPager2) activity.findViewById(R.id.viewpager2)).setCurrentItem(2, false);
        // Index 2 is the third page, reached without smooth scrolling; after idling, the button
        // must have become visible there.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, fab.getVisibility());

        // A rotation makes the pages again through the no-argument constructor: the last keeps its caption.
        activity = screen.recreate().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // FragmentStateAdapter tags its fragments "f" plus the item id, so with default ids "f2"
        // is the page at position 2.
        View last = activity.getSupportFragmentManager().findFragmentByTag("f2").getView();
        assertEquals(app.getString(R.string.intro_screen_2), ((TextView) last.findViewById(R.id.textView33)).getText().toString());

        activity.findViewById(R.id.floating_action_button).performClick();
        // The default of true makes this fail if the click never wrote the key.
        assertFalse(app.getSharedPreferences("WF", Context.MODE_PRIVATE).getBoolean("show_intro", true));
        assertEquals(Login.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A later start skips the intro; with nobody signed in it goes to Login.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Login.class.getName(), next(again).getComponent().getClassName());
    }
}
