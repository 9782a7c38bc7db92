package net.youmi.overseas.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.youmi.overseas.android.R;

import offers.sdk.internal.core.SdkConfig;
import offers.sdk.internal.core.widget.NetworkWarningDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YoumiBaseActivityTest {

    public static class Screen extends YoumiBaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public void initView() {
            calls.add("view " + (findViewById(android.R.id.text1) != null));
        }

        @Override
        public void initData() {
            calls.add("data");
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @After
    public void tearDown() {
        SdkConfig.getInstance().checkHttpProxy = false;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void subclassLayoutGoesUnderSpacerBeforeInitViewThenInitData() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        View spacer = screen.findViewById(R.id.status_bar_view_id);
        LinearLayout root = (LinearLayout) spacer.getParent();
        assertEquals(0, root.indexOfChild(spacer));
        assertEquals(android.R.id.text1, root.getChildAt(1).getId());
        assertEquals(0, spacer.getLayoutParams().height);
        assertEquals("[view true, data]", screen.calls.toString());
    }

    @Test
    public void httpProxyWithPortShowsWarning() {
        SdkConfig.getInstance().checkHttpProxy = true;
        System.setProperty("http.proxyHost", "127.0.0.1");
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        System.setProperty("http.proxyPort", "3128");
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NetworkWarningDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
