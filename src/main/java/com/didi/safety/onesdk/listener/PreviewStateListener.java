package com.didi.safety.onesdk.listener;

import com.didi.safety.onesdk.callback.OneSdkCameraInfo;

/**
 * Camera preview events: the preview started (with the camera info), or it failed with an
 * exception or a camera error text.
 */
public interface PreviewStateListener {
    void onPreviewSuccess(OneSdkCameraInfo info);

    void onPreviewException(Exception e);

    void onCameraException(String message);
}
