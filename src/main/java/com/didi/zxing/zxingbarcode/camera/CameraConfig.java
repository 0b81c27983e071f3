package com.didi.zxing.zxingbarcode.camera;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

/**
 * How the scanner sets up CameraX: which camera, the preview, and the analysis that keeps only
 * the latest frame (a slow decode skips frames instead of queueing them).
 */
public class CameraConfig {

    public CameraSelector options(CameraSelector cameraSelector) {
        return cameraSelector;
    }

    public Preview options(Preview.Builder builder) {
        return builder.build();
    }

    public ImageAnalysis options(ImageAnalysis.Builder builder) {
        return builder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
    }
}
