package com.didi.safety.onesdk.callback.surface;

import android.hardware.Camera;

import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.manager.VideoInfo;

/**
 * Events of the GL camera surface: preview start and failures, frames, picture capture and video
 * recording.
 */
public interface GLSurfaceCallback {
    void onPreviewSuccess();

    void onPreviewException(Exception e);

    void onCameraException(String message);

    void onPreviewFrame(byte[] data, Camera camera);

    void onImageFrameAvailable(byte[] data, int frameWidth, int frameHeight);

    void onPicCaptured(byte[] data);

    void onCaptureException(Throwable e);

    void onRecordVideoStart();

    void onRecordFinish(VideoInfo videoInfo, CameraConfig cameraConfig);

    void onRecordException(Exception e);
}
