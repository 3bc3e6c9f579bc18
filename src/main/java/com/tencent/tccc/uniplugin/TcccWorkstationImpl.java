/*
 * Exposes the shared TCCC workstation SDK to uni-app JavaScript as a module. sharedInstance must
 * run first: it creates the SDK and starts watching the home key. The JS methods then check that
 * the SDK exists, turn JSON options into SDK parameter objects, and reply through a JS callback
 * with a {code, message} object. addCallback installs one listener that re-emits SDK events as
 * global JS events, with enum values sent as ordinals. With float windows enabled and overlay
 * permission held, leaving the app creates a floating view whose click brings the calling page
 * back.
 */
package com.tencent.tccc.uniplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tencent.tccc.TCCCListener;
import com.tencent.tccc.TCCCTypeDef;
import com.tencent.tccc.TCCCWorkstation;
import com.tencent.tccc.TXCallback;
import com.tencent.tccc.TXValueCallback;
import com.tencent.tccc.uniplugin.floatwindow.FloatCallView;
import com.tencent.tccc.uniplugin.floatwindow.HomeWatcher;
import com.tencent.tccc.uniplugin.utils.PermissionRequest;
import com.tencent.tccc.uniplugin.utils.PermissionUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

public class TcccWorkstationImpl extends UniModule {
    /**
     * Same log tag as the device-manager module, so both modules' logs can be filtered together.
     */
    private String TAG = "TcccUniModule";

	/**
	 * Set by sharedInstance and later used to build the home watcher, the floating view,
	 * permission checks and the intent in showCallingView.
	 */
	private Context mContext = null;
    /**
     * Null until sharedInstance succeeds and again after destroySharedInstance; checkTcccInit
     * gates most JS methods on this field.
     */
    private TCCCWorkstation tcccSDK = null;
	/**
	 * Non-null only while addCallback's listener is registered, which makes addCallback a no-op on
	 * repeat calls and removeCallback a no-op when nothing is registered.
	 */
	private TCCCListener mTCCCListener = null;

    /**
     * Off by default and switched only by enableFloatWindow; startFloatService does nothing while
     * it is false.
     */
    private boolean mEnableFloatWindow = false;
	private HomeWatcher mHomeWatcher;
    /**
     * Non-null while a floating view exists; startFloatService uses it to avoid creating a second
     * one.
     */
    private FloatCallView mFloatCallView;

    @UniJSMethod(uiThread = true)
    public void sharedInstance() {
        Log.e(TAG, " ==> sharedInstance");
        // The context is read before the null check, so a null context simply takes the else
        // branch below and leaves tcccSDK null.
        mContext = mWXSDKInstance.getContext();
        if(mUniSDKInstance != null && mContext != null){
            tcccSDK = TCCCWorkstation.sharedInstance(mContext);
            // Tags the SDK session with a "uniapp" user agent through the experimental command
            // channel, right after the instance is obtained.
            tcccSDK.callExperimentalAPI("setUserAgentStr", "uniapp");
            // Home watching starts only on a successful init, so float windows can appear only
            // after sharedInstance has succeeded.
            initHomeWatcher();
        } else {
            Log.e(TAG, "sharedInstance getContext is null");
        }
    }

    private void initHomeWatcher() {
        // Reuses an existing watcher if there is one; a fresh listener is still attached and
        // startWatch called each time.
        if (mHomeWatcher == null) {
            mHomeWatcher = new HomeWatcher(mContext);
        }
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            /** home键监听 */
            @Override
            public void onHomePressed() {
                // Overlay permission is checked here, so pressing home without it never reaches
                // startFloatService's permission request branch.
                if (PermissionUtils.hasPermission(mContext)) {
                    startFloatService();
                }
            }

            /** 长按home监听 */
            @Override
            public void onRecentAppsPressed() {
                if (PermissionUtils.hasPermission(mContext)) {
                    startFloatService();
                }
            }
        });
        mHomeWatcher.startWatch();
    }

    private void startFloatService() {
        // Three guards in order: the feature flag, then an already-shown view, then permission. A
        // second home press while the view exists does nothing.
        if (!mEnableFloatWindow) {
            return;
        }
        if (mFloatCallView != null) {
            return;
        }
        if (PermissionUtils.hasPermission(mContext)) {
            mFloatCallView = this.createFloatView();
        } else {
            // Without overlay permission the view is not created; a later home press retries once
            // permission is held.
            PermissionRequest.requestFloatPermission(mContext);
        }
    }

    private FloatCallView createFloatView() {
        FloatCallView	floatCallView = new FloatCallView(mContext);
        floatCallView.setOnClickListener(new FloatCallView.OnClickListener() {
            @Override
            public void onClick() {
                // Clearing the field first lets the next home or recent-apps press create a new
                // floating view after the user returns to the page.
                mFloatCallView = null;
                showCallingView();
            }
        });
        return floatCallView;
    }
    private void closeCallingView() {
        // Stops and drops the watcher, so home presses after teardown cannot create new floating
        // views; sharedInstance builds a new watcher.
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
            mHomeWatcher = null;
        }
        if (mFloatCallView != null) {
            mFloatCallView = null;
        }
    }
    
	@UniJSMethod(uiThread = true)
    public void destroySharedInstance() {
        Log.i(TAG, " ==> destroySharedInstance");
		// 关闭悬浮窗
        closeCallingView();

        // Order matters. The listener is detached and the field cleared before the shared SDK is
        // destroyed, so no SDK events reach this module during or after teardown, and addCallback
        // can register again after a later sharedInstance.
        if (tcccSDK != null) {
			// 取消事件回调
			mTCCCListener = null;
			tcccSDK.setListener(null);
			tcccSDK = null;

			TCCCWorkstation.destroySharedInstance();
        }
    }

    @UniJSMethod(uiThread = true)
    public void addCallback() {
        Log.i(TAG, " ==> addCallback");
        // Only one listener is ever installed; call removeCallback first to replace it.
        if (mTCCCListener != null) {
            return;
        }
        // Every handler below skips firing when mUniSDKInstance is null. Each builds a fresh map
        // per event, so JS receives plain keys and numbers rather than SDK objects.
        mTCCCListener = new TCCCListener() {
            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                super.onError(errorCode, errorMsg, extraInfo);
                Log.i(TAG, "<== onError errCode=" + errorCode + " ,errMsg="+errorMsg);
                if (mUniSDKInstance == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("errCode", errorCode);
                params.put("errMsg", errorMsg);
                // The Bundle is sent as its toString text, or as an empty string when there is
                // none, so JS always gets a string under extraInfo.
                String extraInfoText = "";
                if (extraInfo != null) {
                    extraInfoText = extraInfo.toString();
                }
                params.put("extraInfo", extraInfoText);
                mUniSDKInstance.fireGlobalEventCallback("onError", params);
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                super.onWarning(warningCode, warningMsg, extraInfo);
                Log.i(TAG, "<== onWarning errCode=" + warningCode + " ,errMsg="+warningMsg);
                if (mUniSDKInstance == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("warningCode", warningCode);
                params.put("warningMsg", warningMsg);
                String extraInfoText = "";
                if (extraInfo != null) {
                    extraInfoText = extraInfo.toString();
                }
                params.put("extraInfo", extraInfoText);
                mUniSDKInstance.fireGlobalEventCallback("onWarning", params);
            }

            @Override
            public void onNewSession(TCCCTypeDef.ITCCCSessionInfo sessionInfo) {
                super.onNewSession(sessionInfo);
                Log.i(TAG, "<== onNewSession sessionId=" + sessionInfo.sessionId + " ,sessionDirection="+sessionInfo.sessionDirection);
                if (mUniSDKInstance == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("sessionId", sessionInfo.sessionId);
                params.put("fromUserId", sessionInfo.fromUserId);
                // The direction enum is sent as its ordinal, so JS must map numbers back using the
                // SDK enum's declaration order.
                params.put("sessionDirection", sessionInfo.sessionDirection.ordinal());
                params.put("toUserId", sessionInfo.toUserId);
                mUniSDKInstance.fireGlobalEventCallback("onNewSession", params);
            }
            @Override
            public void onEnded(TCCCListener.EndedReason reason, String reasonMessage, String sessionId){
                super.onEnded(reason, reasonMessage, sessionId);
                Log.i(TAG, "<== onEnded reason=" + reason + " ,reasonMessage="+reasonMessage + ",sessionId="+sessionId);
                if (mUniSDKInstance == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                // The end reason is sent as its ordinal; a reorder of the SDK enum would change
                // the numbers JS sees.
                params.put("reason", reason.ordinal());
                params.put("reasonMessage", reasonMessage);
                params.put("sessionId", sessionId);
                mUniSDKInstance.fireGlobalEventCallback("onEnded", params);
            }
            @Override
            public void onAccepted(String sessionId){
                super.onAccepted(sessionId);
                Log.i(TAG, "<== onAccepted sessionId=" + sessionId);
                if (mUniSDKInstance == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("sessionId", sessionId);
                mUniSDKInstance.fireGlobalEventCallback("onAccepted", params);
            }

            @Override
            public void onAudioVolume(TCCCTypeDef.TCCCVolumeInfo source){
                super.onAudioVolume(source);
                if (mUniSDKInstance == null) {
                    return;
                }
                // Fired at the interval set through enableAudioVolumeEvaluation; no log line here,
                // since this event can be frequent.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("volume", source.volume);
                params.put("userId", source.userId);
                mUniSDKInstance.fireGlobalEventCallback("onAudioVolume", params);
            }

            @Override
            public void onNetworkQuality(TCCCTypeDef.TCCCQualityInfo localQuality, TCCCTypeDef.TCCCQualityInfo remoteQuality){
                super.onNetworkQuality(localQuality, remoteQuality);
                if (mUniSDKInstance == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                Map<String, Object> localQualityTmp = new HashMap<String, Object>();
                localQualityTmp.put("userId", localQuality.userId);
                localQualityTmp.put("quality", localQuality.quality.ordinal());
                params.put("localQuality", localQualityTmp);
                // remoteQuality may be absent. In that case the remoteQuality key is left out
                // entirely rather than sent as null, so JS should test for the key.
                if (remoteQuality != null) {
                    Map<String, Object> remoteQualityTmp = new HashMap<String, Object>();
                    remoteQualityTmp.put("userId", remoteQuality.userId);
                    remoteQualityTmp.put("quality", remoteQuality.quality.ordinal());
                    params.put("remoteQuality", remoteQualityTmp);
                }
                mUniSDKInstance.fireGlobalEventCallback("onNetworkQuality", params);
            }

            @Override
            public void onStatistics(TCCCTypeDef.TCCCStatistics statistics){
                if (mUniSDKInstance == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("appCpu", statistics.appCpu);
                params.put("downLoss", statistics.downLoss);
                params.put("rtt", statistics.rtt);
                params.put("gatewayRtt", statistics.gatewayRtt);
                params.put("receivedBytes", statistics.receivedBytes);
                params.put("sentBytes", statistics.sentBytes);
                params.put("systemCpu", statistics.systemCpu);
                params.put("upLoss", statistics.upLoss);
                mUniSDKInstance.fireGlobalEventCallback("onStatistics", params);
            }

            @Override
            public void onConnectionLost(TCCCListener.TCCCServerType serverType){
                super.onConnectionLost(serverType);
                Log.i(TAG, "<== onConnectionLost serverType=" + serverType);
                if (mUniSDKInstance == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                // The server type is sent as an ordinal; this handler and the two reconnect
                // handlers below share the same single-key payload shape.
                params.put("serverType", serverType.ordinal());
                mUniSDKInstance.fireGlobalEventCallback("onConnectionLost", params);
            }
            @Override
            public void onTryToReconnect(TCCCListener.TCCCServerType serverType){
                super.onTryToReconnect(serverType);
                Log.i(TAG, "<== onTryToReconnect serverType=" + serverType);
                if (mUniSDKInstance == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("serverType", serverType.ordinal());
                mUniSDKInstance.fireGlobalEventCallback("onTryToReconnect", params);
            }
            @Override
            public void onConnectionRecovery(TCCCListener.TCCCServerType serverType){
                super.onConnectionRecovery(serverType);
                Log.i(TAG, "<== onConnectionRecovery serverType=" + serverType);
                if (mUniSDKInstance == null) {
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("serverType", serverType.ordinal());
                mUniSDKInstance.fireGlobalEventCallback("onConnectionRecovery", params);
            }
        };

		// This is called without checkTcccInit, so sharedInstance must have succeeded before
		// addCallback is invoked.
		tcccSDK.setListener(mTCCCListener);
    }

    @UniJSMethod(uiThread = true)
    public void removeCallback() {
        Log.i(TAG, " ==> removeCallback");
        // A no-op when addCallback was never called or removeCallback already ran; the SDK
        // listener is cleared along with the field.
        if (mTCCCListener != null) {
            mTCCCListener = null;
            tcccSDK.setListener(null);
        }
    }

    /**
     * Returns false when the SDK is absent and, if a callback is given, replies {code: -19001,
     * message: "tccc sdk not init"}. Methods without a JS callback pass null, so they just return
     * silently.
     */
    private boolean checkTcccInit(UniJSCallback uniJSCallback){
        if (tcccSDK == null) {
            if (uniJSCallback != null) {
                JSONObject reply = new JSONObject();
                reply.put("code", -19001);
                reply.put("message", "tccc sdk not init");
                uniJSCallback.invoke(reply);
            }
            return false;
        }

        return true;
    }

    /**
     * Adapts the SDK login callback to the JS reply shape. Success sends code 0 with the login
     * info's otherInfo as the message; failure passes the SDK's code and message through. A null
     * JS callback drops the reply.
     */
    private TXValueCallback<TCCCTypeDef.TCCCLoginInfo> _getUniJSValueCallback(final UniJSCallback uniJSCallback){
        return new TXValueCallback<TCCCTypeDef.TCCCLoginInfo>() {
            public void onSuccess(TCCCTypeDef.TCCCLoginInfo loginInfo) {
                if (uniJSCallback != null) {
                    JSONObject reply = new JSONObject();
                    reply.put("code", 0);
                    reply.put("message", loginInfo.otherInfo);
                    uniJSCallback.invoke(reply);
                }
            }
            public void onError(int errCode, String errMsg) {
                if (uniJSCallback != null) {
                    JSONObject reply = new JSONObject();
                    reply.put("code", errCode);
                    reply.put("message", errMsg);
                    uniJSCallback.invoke(reply);
                }
            }
        };

    }

    /**
     * Adapts a plain SDK callback to the same {code, message} shape used by checkTcccInit. Success
     * is always code 0 with "success", and errors keep the SDK's numbers, so JS can treat code 0
     * as success everywhere.
     */
    private TXCallback _getUniJSCallback(final UniJSCallback uniJSCallback){

        return new TXCallback() {
            public void onSuccess() {
                if (uniJSCallback != null) {
                    JSONObject reply = new JSONObject();
                    reply.put("code", 0);
                    reply.put("message", "success");
                    uniJSCallback.invoke(reply);
                }
            }
            public void onError(int errCode, String errMsg) {
                if (uniJSCallback != null) {
                    JSONObject reply = new JSONObject();
                    reply.put("code", errCode);
                    reply.put("message", errMsg);
                    uniJSCallback.invoke(reply);
                }
            }
        };

    }

    @UniJSMethod(uiThread = true)
    public void login(JSONObject options, UniJSCallback uniJSCallback) {
        Log.i(TAG, " ==> login");

        if (!checkTcccInit(uniJSCallback)) {
            return;
        }

        TCCCTypeDef.TCCCLoginParams params = new TCCCTypeDef.TCCCLoginParams();
        // Missing keys get defaults. For example, {"userId":"a","password":"p"} yields token "p"
        // (the password fallback), sdkAppId 0 and type Agent.
        params.userId = options.containsKey("userId") ? options.getString("userId") : "";
        params.password = options.containsKey("password") ? options.getString("password") : "";
        params.token = options.containsKey("token") ? options.getString("token") : params.password;
        params.sdkAppId = options.containsKey("sdkAppID")? options.getInteger("sdkAppID") : 0;
        // type is used as an index into TCCCLoginType.values(). An index outside the enum's range
        // throws ArrayIndexOutOfBoundsException before login is reached, and no reply is sent.
        params.type=  options.containsKey("type")? TCCCTypeDef.TCCCLoginType.values()[options.getInteger("type")]: TCCCTypeDef.TCCCLoginType.Agent;

        tcccSDK.login(params, _getUniJSValueCallback(uniJSCallback));

    }

    @UniJSMethod(uiThread = true)
    public void logout(JSONObject options, UniJSCallback uniJSCallback) {
        Log.i(TAG, " ==> logout");
        
        if (!checkTcccInit(uniJSCallback)) {
            return;
        }

        tcccSDK.logout(_getUniJSCallback(uniJSCallback));

    }

    @UniJSMethod(uiThread = true)
    public void resetSip(JSONObject options, UniJSCallback uniJSCallback) {
        Log.i(TAG, " ==> resetSip");

        if (!checkTcccInit(uniJSCallback)) {
            return;
        }

        // Defaults to false when the key is absent. No callback is taken, so JS gets no result for
        // this call.
        Boolean isNeedCallReLogin = options.containsKey("isNeedCallReLogin") ? options.getBoolean("isNeedCallReLogin") : false;

        tcccSDK.resetSip(isNeedCallReLogin);

    }

    @UniJSMethod(uiThread = true)
    public void checkLogin(JSONObject options, UniJSCallback uniJSCallback) {
        Log.i(TAG, " ==> checkLogin");
        
        if (!checkTcccInit(uniJSCallback)) {
            return;
        }

        tcccSDK.checkLogin(_getUniJSCallback(uniJSCallback));

    }

    @UniJSMethod(uiThread = true)
    public void call(JSONObject options, UniJSCallback uniJSCallback) {
        Log.i(TAG, " ==> call");
        
        if (!checkTcccInit(uniJSCallback)) {
            return;
        }

        TCCCTypeDef.TCCCStartCallParams params = new TCCCTypeDef.TCCCStartCallParams();
        // Only to defaults to an empty string; the optional fields are left null when absent, so
        // the SDK can tell "not given" from an empty value.
        params.to = options.containsKey("to") ? options.getString("to") : "";
        params.remark = options.containsKey("remark") ? options.getString("remark") : null;
        params.uui = options.containsKey("uui") ? options.getString("uui") : null;
        params.callerPhoneNumber = options.containsKey("callerPhoneNumber") ? options.getString("callerPhoneNumber") : null;
        params.phoneEncodeType = options.containsKey("phoneEncodeType") ? options.getString("phoneEncodeType") : null;
        params.skillGroupId = options.containsKey("skillGroupId") ? options.getString("skillGroupId") : null;

        tcccSDK.call(params, _getUniJSCallback(uniJSCallback));

    }

    @UniJSMethod(uiThread = true)
    public void terminate(JSONObject options) {
        Log.i(TAG, " ==> terminate");
        
        // null is passed because terminate has no JS callback, so an uninitialised SDK is ignored
        // silently.
        if (!checkTcccInit(null)) {
            return;
        }

        tcccSDK.terminate();
    }

    @UniJSMethod(uiThread = true)
    public void answer(JSONObject options, UniJSCallback uniJSCallback) {
        Log.i(TAG, " ==> answer");
        
        if (!checkTcccInit(uniJSCallback)) {
            return;
        }

        tcccSDK.answer(_getUniJSCallback(uniJSCallback));

    }

    @UniJSMethod(uiThread = true)
    public void sendDTMF(JSONObject options, UniJSCallback uniJSCallback) {
        Log.i(TAG, " ==> sendDTMF");

        if (!checkTcccInit(uniJSCallback)) {
            return;
        }

		// Only the first character is sent; for example, "12" sends '1'. An empty or missing digit
		// only logs, and the JS callback is never invoked.
		String digitStr = options.containsKey("digit") ? options.getString("digit") : "";
        if(digitStr.length() > 0) {
            tcccSDK.sendDTMF(digitStr.charAt(0), _getUniJSCallback(uniJSCallback));
        } else {
            Log.i(TAG, "digit length is 0");
        }
    }

    @UniJSMethod(uiThread = true)
    public void mute(JSONObject options) {
        Log.i(TAG, " ==> mute");
        
        if (!checkTcccInit(null)) {
            return;
        }

        tcccSDK.mute();
    }

    @UniJSMethod(uiThread = true)
    public void unMute(JSONObject options) {
        Log.i(TAG, " ==> unMute");
        
        if (!checkTcccInit(null)) {
            return;
        }

        tcccSDK.unmute();
    }


    /**
     * Runs off the UI thread and returns its value directly to JS; it needs no init because the
     * version is read statically.
     */
    @UniJSMethod(uiThread = false)
    public String getVersion() {
        Log.i(TAG, " ==> getVersion");
        
        return TCCCWorkstation.getSDKVersion();
    }

    @UniJSMethod(uiThread = true)
    public void enableAudioVolumeEvaluation(JSONObject options) {
        Log.i(TAG, " ==> enableAudioVolumeEvaluation");

        if (!checkTcccInit(null)) {
            return;
        }

		// Defaults are a 300 interval with voice-activity detection off; the values go to the SDK
		// unchanged.
		int interval = options.containsKey("interval") ? options.getInteger("interval") : 300;
		boolean enable_vad = options.containsKey("enable_vad") ? options.getBoolean("enable_vad") : false;

		tcccSDK.enableAudioVolumeEvaluation(interval, enable_vad);
    }

    @UniJSMethod(uiThread = true)
    public void startPlayMusic(JSONObject options) {
        Log.i(TAG, " ==> startPlayMusic");

        if (!checkTcccInit(null)) {
            return;
        }

        String path = options.containsKey("path") ? options.getString("path") : "";
        // A missing path becomes an empty string and loopCount defaults to 0; both are passed to
        // the SDK as is.
        int loopCount = options.containsKey("loopCount") ? options.getInteger("loopCount") : 0;

		tcccSDK.startPlayMusic(path, loopCount);
    }

    @UniJSMethod(uiThread = true)
    public void stopPlayMusic(JSONObject options) {
        Log.i(TAG, " ==> stopPlayMusic");
        
        if (!checkTcccInit(null)) {
            return;
        }

        tcccSDK.stopPlayMusic();
    }

    @UniJSMethod(uiThread = true)
    public void callExperimentalAPI(JSONObject options) {
        Log.i(TAG, " ==> callExperimentalAPI");

        if (!checkTcccInit(null)) {
            return;
        }
        String commandType = options.containsKey("commandType") ? options.getString("commandType") : "";
        // Both strings default to empty, so a call with no options still reaches the SDK, with an
        // empty command type.
        String jsonStr = options.containsKey("jsonStr")? options.getString("jsonStr"):"";
        tcccSDK.callExperimentalAPI(commandType, jsonStr);
    }

    @UniJSMethod(uiThread = true)
    public void enableFloatWindow(JSONObject options) {
        Log.i(TAG, " ==> enableFloatWindow");

        // Needs no init and can be set before sharedInstance. It only affects later home presses,
        // so turning it off does not remove a view already shown.
        mEnableFloatWindow = options.containsKey("enabled") ? options.getBoolean("enabled") : false;
    }

    @UniJSMethod(uiThread = true)
    public void setLogDirectory(JSONObject options) {
        Log.i(TAG, " ==> setLogDirectory");
        
        if (!checkTcccInit(null)) {
            return;
        }
        String logPath = options.containsKey("logPath") ? options.getString("logPath") : "";
        tcccSDK.setLogDirectory(logPath);
    }

    @UniJSMethod(uiThread = true)
    public void setLogLevel(JSONObject options) {
        Log.i(TAG, " ==> setLogLevel");

        if (!checkTcccInit(null)) {
            return;
        }
        int level = options.containsKey("level") ? options.getInteger("level") : 0;
        // level indexes TCCCLogLevel.values() in declaration order, defaulting to 0 (the first
        // constant); an index outside the enum's range throws. init is required even though the
        // setter itself is static.
        TCCCWorkstation.setLogLevel(TCCCTypeDef.TCCCLogLevel.values()[level]);
    }

    @UniJSMethod(uiThread = true)
    public void setConsoleEnabled(JSONObject options) {
        Log.i(TAG, " ==> setConsoleEnabled");

        if (!checkTcccInit(null)) {
            return;
        }
        int enabled = options.containsKey("enabled") ? options.getInteger("enabled") : 0;
        // An integer flag, not a boolean: any value above 0 enables console output. For example, 2
        // enables it, while 0 or -1 disables it.
        TCCCWorkstation.setConsoleEnabled(enabled>0);
    }

    @UniJSMethod(uiThread = true)
    public void getDeviceManager(){
        Log.i(TAG, " ==> getDeviceManager");
        if (!checkTcccInit(null)) {
            return;
        }
        // The returned manager is discarded, and JS gets nothing back; device calls go through
        // TxDeviceManagerImpl instead.
        tcccSDK.getDeviceManager();
    }

    /** Brings the calling page (the page's Activity) back to the front. */
    public void showCallingView(){
        // The target class is the context's own class, which assumes mContext is the page
        // Activity. REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
        // one. NEW_TASK allows the start from the floating view's click.
        Intent intent = new Intent(mContext, mContext.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
    }

}
