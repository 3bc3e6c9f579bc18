/*
 * Stand-in for the contact-centre calling SDK (the maker's own, not served by any registry): a
 * cloud sign-in and telephony service with an audio device. With no network and no device behind
 * it, it keeps the sign-in, the call and the settings in memory, answers from them, and fires the
 * events that those calls cause. Network-only events (warnings, quality, statistics) never fire.
 */
package com.tencent.tccc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.Consumer;

public class TCCCWorkstation {
    private static final String TAG = "TCCCWorkstation";
    private static final String VERSION = "1.0.0-standin";
    private static final String LOG_FILE = "tccc.log";
    private static final String DTMF_DIGITS = "0123456789*#";
    private static final int ERR_INVALID_PARAM = -1001;
    private static final int ERR_NOT_LOGGED_IN = -1002;
    private static final int ERR_CALL_BUSY = -1003;
    private static final int ERR_NO_SESSION = -1004;
    private static final int ERR_MUSIC_FILE = -1005;

    private static TCCCWorkstation sInstance;
    private static TCCCTypeDef.TCCCLogLevel sLogLevel = TCCCTypeDef.TCCCLogLevel.Info;
    private static boolean sConsoleEnabled = false;

    private final TCCCDeviceManager mDeviceManager = new TCCCDeviceManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TCCCListener mListener;
    private File mLogDirectory;
    private String mUserId;
    private String mSessionId;
    private int mSessionCount;
    private boolean mAccepted;
    private boolean mMuted;
    private String mMusicPath;
    private int mMusicLoopCount;
    private Runnable mVolumeTask;

    /**
     * The Context argument is ignored in this stub, which only creates one shared object on first
     * use and returns it until destroySharedInstance clears it.
     */
    public static synchronized TCCCWorkstation sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TCCCWorkstation();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.enableAudioVolumeEvaluation(0, false);
            sInstance = null;
        }
    }

    public static String getSDKVersion() {
        return VERSION;
    }

    public static void setLogLevel(TCCCTypeDef.TCCCLogLevel level) {
        sLogLevel = level;
    }

    public static void setConsoleEnabled(boolean enabled) {
        sConsoleEnabled = enabled;
    }

    public void setListener(TCCCListener listener) {
        mListener = listener;
    }

    public TCCCDeviceManager getDeviceManager() {
        return mDeviceManager;
    }

    public void setLogDirectory(String path) {
        mLogDirectory = path.isEmpty() ? null : new File(path);
        if (mLogDirectory != null) {
            mLogDirectory.mkdirs();
        }
        log("setLogDirectory path=" + path);
    }

    /**
     * Every experimental command is only logged and changes nothing here, whereas the SDK carries
     * out the command it names.
     */
    public void callExperimentalAPI(String commandType, String jsonStr) {
        log("callExperimentalAPI commandType=" + commandType + " jsonStr=" + jsonStr);
    }

    /**
     * Sign-in is decided locally: any non-empty userId and token with a non-zero sdkAppId succeed,
     * and password is never read. The SDK instead has the contact-centre service check the
     * credentials.
     */
    public void login(TCCCTypeDef.TCCCLoginParams params, TXValueCallback<TCCCTypeDef.TCCCLoginInfo> callback) {
        log("login userId=" + params.userId + " sdkAppId=" + params.sdkAppId + " type=" + params.type);
        if (params.userId == null || params.userId.isEmpty()) {
            callback.onError(ERR_INVALID_PARAM, "userId is empty");
        } else if (params.sdkAppId == 0) {
            callback.onError(ERR_INVALID_PARAM, "sdkAppId is 0");
        } else if (params.token == null || params.token.isEmpty()) {
            callback.onError(ERR_INVALID_PARAM, "token is empty");
        } else {
            mUserId = params.userId;
            TCCCTypeDef.TCCCLoginInfo info = new TCCCTypeDef.TCCCLoginInfo();
            info.otherInfo = "signed in as " + mUserId + " (" + params.type + ")";
            callback.onSuccess(info);
        }
    }

    public void logout(TXCallback callback) {
        log("logout");
        if (checkSignedIn(callback)) {
            endSession("logout");
            mUserId = null;
            callback.onSuccess();
        }
    }

    public void checkLogin(TXCallback callback) {
        log("checkLogin");
        if (checkSignedIn(callback)) {
            callback.onSuccess();
        }
    }

    /**
     * The three connection events fire back to back on the caller's thread, with no reconnect
     * attempted, unlike the SDK. isNeedCallReLogin is only logged.
     */
    public void resetSip(boolean isNeedCallReLogin) {
        log("resetSip isNeedCallReLogin=" + isNeedCallReLogin);
        TCCCListener.TCCCServerType sip = TCCCListener.TCCCServerType.SipServer;
        fire(listener -> listener.onConnectionLost(sip));
        fire(listener -> listener.onTryToReconnect(sip));
        fire(listener -> listener.onConnectionRecovery(sip));
    }

    /**
     * The call is only recorded and reported through onNewSession. No remote party exists, so no
     * ring, remote answer or RemoteBye ever follows, unlike a real outbound call.
     */
    public void call(TCCCTypeDef.TCCCStartCallParams params, TXCallback callback) {
        log("call to=" + params.to + " remark=" + params.remark + " uui=" + params.uui
                + " callerPhoneNumber=" + params.callerPhoneNumber + " phoneEncodeType=" + params.phoneEncodeType
                + " skillGroupId=" + params.skillGroupId);
        if (!checkSignedIn(callback)) {
            return;
        }
        if (params.to == null || params.to.isEmpty()) {
            callback.onError(ERR_INVALID_PARAM, "to is empty");
        } else if (mSessionId != null) {
            callback.onError(ERR_CALL_BUSY, "a call is in progress");
        } else {
            mSessionId = "session-" + (++mSessionCount);
            mAccepted = false;
            TCCCTypeDef.ITCCCSessionInfo info = new TCCCTypeDef.ITCCCSessionInfo();
            info.sessionId = mSessionId;
            info.sessionDirection = TCCCTypeDef.TCCCSessionDirection.CallOut;
            info.fromUserId = mUserId;
            info.toUserId = params.to;
            fire(listener -> listener.onNewSession(info));
            callback.onSuccess();
        }
    }

    public void answer(TXCallback callback) {
        log("answer");
        if (mSessionId == null || mAccepted) {
            callback.onError(ERR_NO_SESSION, "no session is waiting");
            return;
        }
        mAccepted = true;
        String sessionId = mSessionId;
        fire(listener -> listener.onAccepted(sessionId));
        callback.onSuccess();
    }

    public void sendDTMF(char digit, TXCallback callback) {
        log("sendDTMF digit=" + digit);
        if (!mAccepted) {
            callback.onError(ERR_NO_SESSION, "no call is connected");
        } else if (DTMF_DIGITS.indexOf(digit) < 0) {
            callback.onError(ERR_INVALID_PARAM, "invalid DTMF digit " + digit);
        } else {
            callback.onSuccess();
        }
    }

    public void terminate() {
        log("terminate");
        endSession("terminate");
    }

    /**
     * Muting only sets a flag, whose one effect is that the volume task reports 0. There is no
     * microphone to silence.
     */
    public void mute() {
        log("mute");
        mMuted = true;
    }

    public void unmute() {
        log("unmute");
        mMuted = false;
    }

    /** While a session is accepted, reports the signed-in user's volume every interval ms. */
    public void enableAudioVolumeEvaluation(int interval, boolean enableVad) {
        log("enableAudioVolumeEvaluation interval=" + interval + " enableVad=" + enableVad);
        if (mVolumeTask != null) {
            mHandler.removeCallbacks(mVolumeTask);
            mVolumeTask = null;
        }
        if (interval <= 0) {
            return;
        }
        mVolumeTask = new Runnable() {
            @Override
            public void run() {
                if (mAccepted) {
                    TCCCTypeDef.TCCCVolumeInfo info = new TCCCTypeDef.TCCCVolumeInfo();
                    info.userId = mUserId;
                    info.volume = mMuted ? 0 : mDeviceManager.getAudioCaptureVolume();
                    fire(listener -> listener.onAudioVolume(info));
                }
                mHandler.postDelayed(this, interval);
            }
        };
        mHandler.postDelayed(mVolumeTask, interval);
    }

    /**
     * An existing file is only remembered with its loop count. Nothing is played, whereas the SDK
     * plays the file.
     */
    public void startPlayMusic(String path, int loopCount) {
        log("startPlayMusic path=" + path + " loopCount=" + loopCount);
        if (!new File(path).isFile()) {
            Bundle extraInfo = new Bundle();
            extraInfo.putString("path", path);
            fire(listener -> listener.onError(ERR_MUSIC_FILE, "music file not found", extraInfo));
            return;
        }
        mMusicPath = path;
        mMusicLoopCount = loopCount;
    }

    public void stopPlayMusic() {
        log("stopPlayMusic path=" + mMusicPath + " loopCount=" + mMusicLoopCount);
        mMusicPath = null;
        mMusicLoopCount = 0;
    }

    private boolean checkSignedIn(TXCallback callback) {
        if (mUserId == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return false;
        }
        return true;
    }

    private void endSession(String reasonMessage) {
        if (mSessionId == null) {
            return;
        }
        String sessionId = mSessionId;
        mSessionId = null;
        mAccepted = false;
        fire(listener -> listener.onEnded(TCCCListener.EndedReason.LocalBye, reasonMessage, sessionId));
    }

    private void fire(Consumer<TCCCListener> event) {
        if (mListener != null) {
            event.accept(mListener);
        }
    }

    /** Each call writes one line, at Info level, to the console while enabled and to the log folder. */
    private void log(String line) {
        if (TCCCTypeDef.TCCCLogLevel.Info.compareTo(sLogLevel) < 0) {
            return;
        }
        if (sConsoleEnabled) {
            Log.i(TAG, line);
        }
        if (mLogDirectory != null) {
            try (FileWriter writer = new FileWriter(new File(mLogDirectory, LOG_FILE), true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                Log.e(TAG, "cannot write " + LOG_FILE, e);
            }
        }
    }
}
