package com.didichuxing.dfbasesdk.camera2;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

/**
 * The camera of the GL recorder: a OneCamera created with its requested preview size, plus the
 * orientation and closing-state queries the recorder makes.
 */
public class ICamera2 extends OneCamera {

    private volatile boolean closingCamera;

    public ICamera2(int width, int height) {
        super();
        setCameraWidth(width);
        setCameraHeight(height);
    }

    /**
     * Opens and configures the camera. With pickPreviewSize the supported preview size closest to
     * the requested one (1280x720 preferred) is chosen first; otherwise the requested size is used
     * as it is.
     */
    public synchronized Camera openCamera(Context context, int cameraId, boolean pickPreviewSize) throws Throwable {
        if (pickPreviewSize && !opened) {
            this.cameraId = cameraId;
            if (camera == null) {
                camera = Camera.open(cameraId);
            }
            getParams(camera);
        }
        return openCamera(context, cameraId);
    }

    @Override
    public synchronized void closeCamera() {
        closingCamera = true;
        try {
            super.closeCamera();
        } finally {
            closingCamera = false;
        }
    }

    /** True while the camera is being released. */
    public boolean isClosingCamera() {
        return closingCamera;
    }

    public Camera.CameraInfo getCameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    /** The rotation the preview is displayed with (0 before the camera was opened). */
    public int getDisplayOrientation() {
        return context == null ? 0 : getCameraAngle(context);
    }

    /** The screen rotation in degrees (0 before the camera was opened). */
    public int getScreenDegree() {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
