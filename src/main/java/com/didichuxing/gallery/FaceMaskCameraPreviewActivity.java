package com.didichuxing.gallery;

import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Camera;

/**
 * Front-camera preview with an oval window for the face; returns the picture's Uri.
 */
public class FaceMaskCameraPreviewActivity extends MaskCameraPreviewActivity {

    @Override
    protected int getCameraFacing() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    protected void addMaskWindow(Path path, int width, int height) {
        float ovalWidth = width * 0.7f;
        float ovalHeight = ovalWidth * 1.3f;
        float left = (width - ovalWidth) / 2f;
        float top = (height - ovalHeight) / 2f;
        path.addOval(new RectF(left, top, left + ovalWidth, top + ovalHeight), Path.Direction.CW);
    }
}
