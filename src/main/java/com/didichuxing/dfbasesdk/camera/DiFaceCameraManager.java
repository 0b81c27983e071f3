package com.didichuxing.dfbasesdk.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.didichuxing.dfbasesdk.utils.LogUtils;

/**
 * Camera of the face pages (the appeal photo, TakePhotoAct): opens the front camera when there is
 * one, shows the preview on a surface and takes a JPEG picture. getCurrentCameraId tells which
 * camera is open (OrientationListenerImpl turns the picture by it).
 */
public class DiFaceCameraManager {
    public Camera camera;
    public int currentCameraId = -1;

    public int getCurrentCameraId() {
        return currentCameraId;
    }

    /** Opens the front camera, or the first camera when there is no front one; false if none opens. */
    public boolean open() {
        release();
        int count = Camera.getNumberOfCameras();
        int id = count > 0 ? 0 : -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            return false;
        }
        try {
            camera = Camera.open(id);
            currentCameraId = id;
            return true;
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
            camera = null;
            return false;
        }
    }

    /** Shows the preview on the holder, turned by displayDegrees. */
    public void startPreview(SurfaceHolder holder, int displayDegrees) {
        if (camera == null) {
            return;
        }
        try {
            camera.setDisplayOrientation(displayDegrees);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            camera.takePicture(null, null, callback);
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }
    }

    public void release() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                LogUtils.logStackTrace(e);
            }
            camera = null;
        }
    }
}
