/*
 * Follows device orientation and keeps pictureRotation, the rotation a captured photo needs,
 * current for whichever camera the camera manager reports as in use.
 */
package com.didi.security.diface.appeal.activity;

import android.hardware.Camera;
import android.view.OrientationEventListener;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.camera.DiFaceCameraManager;
import com.didichuxing.dfbasesdk.utils.LogUtils;

class OrientationListenerImpl extends OrientationEventListener {

    public final DiFaceCameraManager cameraManager;

    /**
     * 拍照图片此时应该的旋转角度
     */
    public int pictureRotation;

    public OrientationListenerImpl(final TakePhotoAct context, @NonNull DiFaceCameraManager cameraManager) {
        super(context);
        this.cameraManager = cameraManager;
    }

    @Override public final void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Snaps to the nearest multiple of 90: 50 gives 95/90*90 = 90, 44 gives 0, and 330
            // gives 360, which the modulo below folds back.
            int rotation = (orientation + 45) / 90 * 90;
            Camera.getCameraInfo(cameraManager.getCurrentCameraId(), info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The front camera is mirrored, so the device rotation is subtracted: sensor 270
                // and rotation 90 give (270-90+360)%360 = 180.
                pictureRotation = (info.orientation - rotation + 360) % 360;
            } else {
                pictureRotation = (info.orientation + rotation) % 360;
            }

        } catch (Exception e) {
            // A failed camera lookup is logged, and pictureRotation keeps its previous value.
            LogUtils.logStackTrace(e);
        }
    }
}
