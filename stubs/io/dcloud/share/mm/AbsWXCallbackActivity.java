/*
 * Stand-in for the app runtime's WeChat callback activity: WeChat starts the app's subclass with
 * its result intent; with no WeChat SDK behind it, this takes that intent and finishes.
 */
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
