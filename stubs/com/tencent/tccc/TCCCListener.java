/*
 * Stand-in for the contact-centre calling SDK (not served by any registry): the events it
 * reports; a listener overrides those it wants.
 */
package com.tencent.tccc;

import android.os.Bundle;

public abstract class TCCCListener {
    public enum EndedReason { Error, LocalBye, RemoteBye }

    public enum TCCCServerType { ControlServer, SipServer }

    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
    }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    public void onNewSession(TCCCTypeDef.ITCCCSessionInfo sessionInfo) {
    }

    public void onEnded(EndedReason reason, String reasonMessage, String sessionId) {
    }

    public void onAccepted(String sessionId) {
    }

    public void onAudioVolume(TCCCTypeDef.TCCCVolumeInfo volumeInfo) {
    }

    public void onNetworkQuality(TCCCTypeDef.TCCCQualityInfo localQuality, TCCCTypeDef.TCCCQualityInfo remoteQuality) {
    }

    public void onStatistics(TCCCTypeDef.TCCCStatistics statistics) {
    }

    public void onConnectionLost(TCCCServerType serverType) {
    }

    public void onTryToReconnect(TCCCServerType serverType) {
    }

    public void onConnectionRecovery(TCCCServerType serverType) {
    }
}
