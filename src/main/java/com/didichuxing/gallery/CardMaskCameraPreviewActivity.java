package com.didichuxing.gallery;

import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Camera;

/**
 * Back-camera preview with a card-shaped window (ID card proportions, 85.6 x 54 mm) for taking a
 * picture of a card; returns the picture's Uri.
 */
public class CardMaskCameraPreviewActivity extends MaskCameraPreviewActivity {

    @Override
    protected int getCameraFacing() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    protected void addMaskWindow(Path path, int width, int height) {
        float cardWidth = width * 0.85f;
        float cardHeight = cardWidth * 54f / 85.6f;
        float left = (width - cardWidth) / 2f;
        float top = (height - cardHeight) / 2f;
        float radius = cardWidth * 0.04f;
        path.addRoundRect(new RectF(left, top, left + cardWidth, top + cardHeight),
                radius, radius, Path.Direction.CW);
    }
}
