/*
 * Checks through Robolectric's package manager that the manifest declares WXEntryActivity as
 * exported, so another app can start it by explicit component. It also checks that the activity is
 * already finishing right after onCreate.
 */
package io.dcloud.zsyyapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import io.dcloud.zsyyapp.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: WeChat starts the app's callback activity from its own app. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void weChatCanStartTheCallbackActivity() {
        Intent intent = new Intent().setClassName("io.dcloud.zsyyapp", "io.dcloud.zsyyapp.wxapi.WXEntryActivity");
        // Null if the manifest lacks the activity, which fails the next line with a
        // NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertTrue(info.activityInfo.exported);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
    }
}
