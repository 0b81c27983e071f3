/*
 * Holds the media settings for a session. By default audio is on, mirroring and recording are off,
 * the camera is the front one, and a video config is created with the object. Video presence is
 * judged only by whether the video reference is non-null.
 */
package com.didi.it.vc.Ayra.models;

import com.didi.it.vc.Ayra.enums.AyraCameraType;

/**
 * 描述媒体的约束条件，比如默认开启音频
 */

public class SaturnMediaConstraints {

    private boolean audioEnabled = true;

    private boolean mirrorEnabled = false; // 画面是否镜像

    private boolean recordingEnabled = false; // 是否录像

    private AyraCameraType cameraType = AyraCameraType.FrontFace; // 前置摄像头

    private SaturnVideo video;

    public SaturnMediaConstraints() {
        video = new SaturnVideo();
    }

    public final SaturnVideo getVideo() {
        return video;
    }

    /**
     * Returns a boxed Boolean. It becomes false once releaseVideo has cleared the config.
     */
    public final Boolean hasVideo() {
        return video != null;
    }

    // 参数未被使用，始终清空视频配置
    public final void releaseVideo(SaturnVideo obj) {
        video = null;
    }

    public final boolean isAudioEnabled() {
        return audioEnabled;
    }

    public final void setAudioEnabled(boolean b) {
        audioEnabled = b;
    }

    public final void setMirrorEnabled(boolean b) {
        mirrorEnabled = b;
    }

    public final boolean isMirrorEnabled() {
        return mirrorEnabled;
    }

    public final void setRecordingEnabled(boolean b) {
        recordingEnabled = b;
    }

    public final boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public final AyraCameraType getCameraType() {
        return cameraType;
    }
}
