package com.didi.zxing.zxingbarcode.core;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import com.didi.dqr.statistics.DqrStatisticsWrapper;
import com.didi.zxing.zxingbarcode.analyzer.MultiFormatAnalyzer;
import com.didi.zxing.zxingbarcode.camera.CameraConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs on the main thread once the camera provider is ready: binds the preview and the frame
 * analysis to the lifecycle owner. A failure reaches the state listener, or the error dialog when
 * no state listener is set.
 */
final class CameraBindTask implements Runnable {

    private static final ExecutorService ANALYZE_EXECUTOR = Executors.newSingleThreadExecutor();

    private final CaptureManager manager;
    private final CameraConfig cameraConfig;
    private final LifecycleOwner owner;

    CameraBindTask(CaptureManager manager, CameraConfig cameraConfig, LifecycleOwner owner) {
        this.manager = manager;
        this.cameraConfig = cameraConfig;
        this.owner = owner;
    }

    @Override
    public void run() {
        // stopCamera or onDestroy may have come first.
        if (manager.destroyed || manager.cameraProviderFuture == null) {
            return;
        }
        try {
            ProcessCameraProvider cameraProvider = manager.cameraProviderFuture.get();
            Preview preview = cameraConfig.options(new Preview.Builder());
            preview.setSurfaceProvider(manager.barcodeView.getPreviewView().getSurfaceProvider());
            ImageAnalysis imageAnalysis = cameraConfig.options(new ImageAnalysis.Builder());
            if (manager.analyzer != null) {
                manager.analyzer.clear();
            }
            manager.analyzer = new MultiFormatAnalyzer(manager.barcodeView.getDecodeFormats(),
                    manager.barcodeView.getSupportMultipleQRCodesScan(), manager.analyzeListener);
            imageAnalysis.setAnalyzer(ANALYZE_EXECUTOR, manager.analyzer);
            cameraProvider.unbindAll();
            manager.camera = cameraProvider.bindToLifecycle(owner,
                    cameraConfig.options(CameraSelector.DEFAULT_BACK_CAMERA), preview, imageAnalysis);
            manager.barcodeView.getPreviewView().getPreviewStreamState().removeObservers(manager.activity);
            manager.openCameraFocus();
            if (manager.stateListener != null) {
                manager.stateListener.previewSized();
            }
        } catch (Exception e) {
            DqrStatisticsWrapper.getWrapper().stashReason("camera");
            if (manager.stateListener != null) {
                manager.stateListener.cameraError(e);
            } else {
                manager.displayFrameworkBugMessageAndExit();
            }
        }
    }
}
