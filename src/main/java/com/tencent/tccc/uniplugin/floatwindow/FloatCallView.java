/*
 * Creating the object shows the window at once, because the constructor builds a fixed-size text
 * view in the application context and adds it to the WindowManager. A click removes the window and
 * then calls the listener. The listener is read when the click happens, so one set after
 * construction is still used. With no listener set, a click only removes the window.
 */
package com.tencent.tccc.uniplugin.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A small window over other apps that stands for the ongoing call: a plain green square with a
 * word on it. Clicking it removes the window and tells the listener.
 */
public class FloatCallView {
    /**
     * Passed to LayoutParams as pixels, not dp, so the square looks smaller on denser screens.
     */
    private static final int SIZE = 200;

    public interface OnClickListener {
        void onClick();
    }

    private OnClickListener mListener;

    public FloatCallView(Context context) {
        Context appContext = context.getApplicationContext();
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(appContext);
        view.setText("Calling");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            windowManager.removeView(view);
            if (mListener != null) {
                mListener.onClick();
            }
        });
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY, and older releases use
        // TYPE_PHONE. Both need the permission to draw over other apps.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key events and the keyboard with the app underneath.
        // TRANSLUCENT lets the window use alpha.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(SIZE, SIZE, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-right corner in left-to-right layouts, with no x or y offset.
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(view, params);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
