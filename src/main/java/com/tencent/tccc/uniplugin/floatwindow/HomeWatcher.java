/*
 * startWatch registers one receiver for the close-system-dialogs broadcast, and each broadcast is
 * mapped by its "reason" extra. "homekey" calls onHomePressed and "recentapps" calls
 * onRecentAppsPressed. Any other reason, a missing reason or a missing listener is ignored.
 * startWatch and stopWatch are paired through mReceiver: a second start while watching does
 * nothing, and stop clears it so that watching can start again.
 */
package com.tencent.tccc.uniplugin.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells Home and recent-apps presses apart by the reason of the close-system-dialogs broadcast. */
public class HomeWatcher {
    private static final String REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    private final Context mContext;
    private OnHomePressedListener mListener;
    /**
     * Non-null exactly while the receiver is registered, and both start and stop guard on it.
     */
    private BroadcastReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(REASON);
                if (mListener == null || reason == null) {
                    return;
                }
                if (reason.equals(REASON_HOME_KEY)) {
                    mListener.onHomePressed();
                } else if (reason.equals(REASON_RECENT_APPS)) {
                    mListener.onRecentAppsPressed();
                }
            }
        };
        // Registered on mContext, so stopWatch unregisters on the same context.
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Cleared so that a second stopWatch does nothing, since unregistering a receiver
            // twice throws IllegalArgumentException.
            mReceiver = null;
        }
    }
}
