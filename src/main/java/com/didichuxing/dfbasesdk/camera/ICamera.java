package com.didichuxing.dfbasesdk.camera;

import com.didichuxing.dfbasesdk.camera2.OneCamera;

/**
 * The camera of the older car-face shoot page: a OneCamera that tells the size of its preview
 * frames, by which the page lays its preview out (0 while the camera is not open).
 */
public class ICamera extends OneCamera {

    public int getPreviewWidth() {
        return opened ? cameraWidth : 0;
    }

    public int getPreviewHeight() {
        return opened ? cameraHeight : 0;
    }
}
