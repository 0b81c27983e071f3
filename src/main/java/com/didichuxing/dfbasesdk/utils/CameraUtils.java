package com.didichuxing.dfbasesdk.utils;

import android.hardware.Camera;

/**
 * Camera checks of the face SDK.
 */
public class CameraUtils {

    /** Whether the device has a front-facing camera. */
    @SuppressWarnings("deprecation")
    public static boolean hasFrontCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return false;
    }
}
