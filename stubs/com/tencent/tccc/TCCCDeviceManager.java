/*
 * Stand-in for the contact-centre calling SDK (not served by any registry): the audio device,
 * with no hardware behind it; it keeps the volumes and the route as set.
 */
package com.tencent.tccc;

public class TCCCDeviceManager {
    public enum TCCCAudioRoute { Speakerphone, Earpiece }

    private int mCaptureVolume = 100;
    private int mPlayoutVolume = 100;
    private TCCCAudioRoute mAudioRoute = TCCCAudioRoute.Speakerphone;

    public void setAudioCaptureVolume(int volume) {
        mCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return mCaptureVolume;
    }

    public void setAudioPlayoutVolume(int volume) {
        mPlayoutVolume = volume;
    }

    public int getAudioPlayoutVolume() {
        return mPlayoutVolume;
    }

    public void setAudioRoute(TCCCAudioRoute route) {
        mAudioRoute = route;
    }

    public TCCCAudioRoute getAudioRoute() {
        return mAudioRoute;
    }
}
