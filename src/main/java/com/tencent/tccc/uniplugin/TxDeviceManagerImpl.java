/*
 * Exposes audio device controls of the TCCC SDK to uni-app JavaScript as a separate module. The
 * first call lazily obtains the shared workstation and its device manager, and caches both. Each
 * JS method then reads an optional value from its options (default 100 for volumes, 0 for route)
 * and forwards it, or returns the current volume synchronously.
 */
package com.tencent.tccc.uniplugin;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tencent.tccc.TCCCDeviceManager;
import com.tencent.tccc.TCCCWorkstation;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class TxDeviceManagerImpl extends UniModule {
    private String TAG = "TcccUniModule";

	private TCCCWorkstation mTcccSDK = null;
    private TCCCDeviceManager mDevManager = null;

    /**
     * The device manager is fetched only on the first call, while mTcccSDK is still null. Later
     * calls return the cached manager without touching the context again.
     */
    private TCCCDeviceManager _getTxDeviceManager() {
        if (mTcccSDK == null) {
            Context context = mWXSDKInstance.getContext();
            if(mUniSDKInstance != null && context != null){
                mTcccSDK = TCCCWorkstation.sharedInstance(context);
            } else {
                Log.e(TAG, "sharedInstance getContext is null");
            }

            mDevManager = mTcccSDK.getDeviceManager();
        }

        return mDevManager;
    }

    @UniJSMethod(uiThread = true)
    public void setAudioCaptureVolume(JSONObject options) {
        int volume = options.containsKey("volume") ? options.getIntValue("volume") : 100;
        Log.e(TAG, " ==> setAudioCaptureVolume, volume=" + volume);

        _getTxDeviceManager().setAudioCaptureVolume(volume);
    }

    @UniJSMethod(uiThread = false)
    public int getAudioCaptureVolume() {
        Log.e(TAG, " ==> getAudioCaptureVolume");

        return _getTxDeviceManager().getAudioCaptureVolume();
    }

    @UniJSMethod(uiThread = true)
    public void setAudioPlayoutVolume(JSONObject options) {
        int volume = options.containsKey("volume") ? options.getIntValue("volume") : 100;
        Log.e(TAG, " ==> setAudioPlayoutVolume, volume=" + volume);

        _getTxDeviceManager().setAudioPlayoutVolume(volume);
    }

    @UniJSMethod(uiThread = false)
    public int getAudioPlayoutVolume() {
        Log.e(TAG, " ==> getAudioPlayoutVolume");

        return _getTxDeviceManager().getAudioPlayoutVolume();
    }

    @UniJSMethod(uiThread = true)
    public void setAudioRoute(JSONObject options) {
        int route = options.containsKey("route") ? options.getIntValue("route") : 0;
        Log.e(TAG, " ==> setAudioRoute, route=" + route);

        // route indexes TCCCAudioRoute.values() in declaration order, so 0, the default, is the
        // first constant. An index outside the enum's range throws ArrayIndexOutOfBoundsException.
        _getTxDeviceManager().setAudioRoute(TCCCDeviceManager.TCCCAudioRoute.values()[route]);
    }
}
