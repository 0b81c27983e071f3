package com.didi.zxing.zxingbarcode.camera;

import android.content.Context;

/**
 * Builds the camera setup the capture manager binds with.
 */
public final class CameraConfigFactory {

    private CameraConfigFactory() {
    }

    public static CameraConfig createDefaultCameraConfig(Context context) {
        return new CameraConfig();
    }
}
