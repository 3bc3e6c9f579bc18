/*
 * Drives the float-window feature only through JS-style module calls on the host. It imitates a
 * Home press by sending the close-system-dialogs broadcast with reason "homekey", then counts the
 * TextView windows held by Robolectric's window manager. The single test runs in order and each
 * step depends on the state left by the ones before. Two presses must show one window, and a click
 * must remove it and bring back the page's Activity. No window may appear while overlay permission
 * is off, while the feature is disabled, or after the shared instance is destroyed.
 */
package io.dcloud.zsyyapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

/** Job 8: a Home press during a call shows one float window, and clicking it brings the page back. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private UniAppHostExample host;

    private List<View> floatWindows() {
        ShadowWindowManagerImpl windows = Shadow.extract(host.page.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        // Only TextViews are counted, since the float window is one, so other views in the window
        // manager don't affect the count.
        return windows.getViews().stream().filter(view -> view instanceof TextView).collect(Collectors.toList());
    }

    private List<View> pressHome() {
        host.page.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The broadcast is delivered through the main looper, so it is idled first. Otherwise the
        // receiver would not have run before counting.
        shadowOf(Looper.getMainLooper()).idle();
        return floatWindows();
    }

    @Test
    public void homePressShowsOneFloatWindowThatBringsThePageBack() throws Exception {
        host = new UniAppHostExample();
        // The permission is taken at press time: pressing with it set to false later must show
        // nothing.
        ShadowSettings.setCanDrawOverlays(true);
        host.run("TcccWorkstationImpl sharedInstance");
        host.run("TcccWorkstationImpl enableFloatWindow {\"enabled\":true}");
        assertEquals(1, pressHome().size());
        // A second press while the window is up must not add another one.
        List<View> shown = pressHome();
        assertEquals(1, shown.size());
        shown.get(0).performClick();
        assertEquals(0, floatWindows().size());
        // The click must have started an Activity whose component is the page's own.
        assertEquals(host.page.getComponentName(), shadowOf(host.page).getNextStartedActivity().getComponent());

        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(0, pressHome().size());
        ShadowSettings.setCanDrawOverlays(true);
        host.run("TcccWorkstationImpl enableFloatWindow {\"enabled\":false}");
        assertEquals(0, pressHome().size());
        // Enabled again first, so the zero count afterwards comes from destroySharedInstance
        // alone, not from the disabled flag.
        host.run("TcccWorkstationImpl enableFloatWindow {\"enabled\":true}");
        host.run("TcccWorkstationImpl destroySharedInstance");
        assertEquals(0, pressHome().size());
    }
}
