/*
 * Drives the back camera for bank-card scanning. open sets up the camera and creates a
 * BankcardScanner, and startPreview queues one callback buffer and listens for the surface. Each
 * preview frame is cropped, rotated 90 degrees and shrunk, then handed to the scanner. Results
 * reach the activity through onResult, and the activity is held only by a weak reference, so the
 * scanner does not keep it alive. The preview display starts once both the camera and the surface
 * exist, and autofocus is requested again 500 ms after each processed frame.
 */
package com.didi.cardscan.view;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.didi.aoe.ocr.BankcardInfo;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.aoe.ocr.ScanPolicy;
import com.didi.aoe.vision.AoeVision;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class CardOcrScanner implements Camera.AutoFocusCallback,
        Camera.PreviewCallback,
        SurfaceHolder.Callback,
        BankcardScanner.Callback {
    private Camera camera;
    private WeakReference<CardOcrScanActivity> activityRef;
    private byte[] previewBuffer;
    private BankcardScanner bankcardScanner;
    /**
     * Set while a frame is being processed; frames that arrive meanwhile go straight back to the
     * camera.
     */
    private boolean frameBusy = false;
    /**
     * True until the first frame after each display start, which calls onPreviewStarted once.
     */
    private boolean firstFrame = true;
    /**
     * Set by surfaceCreated only when a camera is held, and cleared by surfaceDestroyed;
     * startPreview reads it to decide whether to start the display itself.
     */
    private boolean surfaceReady;
    /**
     * Millisecond times of the last autofocus request and answer; a request counts as pending
     * while the answer is older.
     */
    private long lastFocusRequestTime;
    private long lastFocusResultTime;

    public CardOcrScanner(CardOcrScanActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Can be called repeatedly: the scanner is built once and kept across release, and a camera is
     * opened only when none is held. The focus times and first-frame flag are reset on every call.
     */
    public final void open() {
        // clear
        this.lastFocusRequestTime = 0;
        this.lastFocusResultTime = 0;
        this.firstFrame = true;

        if (bankcardScanner == null) {
            bankcardScanner = new BankcardScanner(activityRef.get());
            bankcardScanner.setCallback(this);
            ScanPolicy scanPolicy = (new ScanPolicy.Builder()).build();
            bankcardScanner.setPolicy(scanPolicy);
        }

        if (camera != null) return;
        // Camera.open returns null when the device has no back-facing camera, leaving this object
        // without a camera.
        this.camera = Camera.open();
        if (this.camera == null) return;
        setCameraOrientation(this.camera);
        Camera.Parameters parameters = this.camera.getParameters();
        // The same preview constants size the callback buffer and the crop in onPreviewFrame, so
        // all three must agree.
        parameters.setPreviewSize(CardOcrScanActivity.PREVIEW_WIDTH, CardOcrScanActivity.PREVIEW_HEIGHT);
        this.camera.setParameters(parameters);
    }

    private void setCameraOrientation(Camera camera) {
        // Before Lollipop a fixed 90 degrees is used.
        int cameraOrientation = 90;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(0, cameraInfo);
            // Adding 360 before the modulo keeps the result in 0..359.
            cameraOrientation = (cameraInfo.orientation + 360) % 360;
        }
        camera.setDisplayOrientation(cameraOrientation);
    }

    public final boolean startPreview(SurfaceHolder surfaceHolder) {
        if (this.camera == null) {
            // open can still leave the camera null, so it is checked again below.
            this.open();
        }
        if (this.camera == null) return false;
        if (this.bankcardScanner == null) return false;
        this.bankcardScanner.start();

        assert surfaceHolder != null;

        if (this.previewBuffer == null) {
            Camera.Parameters params = this.camera.getParameters();
            // For a 12-bit format such as NV21, 12 / 8 is 1 in integer division, so the buffer
            // holds width * height * 3 bytes.
            int size = CardOcrScanActivity.PREVIEW_WIDTH * CardOcrScanActivity.PREVIEW_HEIGHT
                    * (ImageFormat.getBitsPerPixel(params.getPreviewFormat()) / 8) * 3;
            this.previewBuffer = new byte[size];
            // Only one buffer is queued, so each frame must be handed back with addCallbackBuffer
            // before another can arrive.
            this.camera.addCallbackBuffer(this.previewBuffer);
        }
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        this.camera.setPreviewCallbackWithBuffer(this);

        // If the surface already exists, surfaceCreated will not fire for it again, so the display
        // is started here; otherwise surfaceCreated starts it.
        if (surfaceReady) {
            startPreviewDisplay(surfaceHolder);
        }
        return true;
    }

    public final void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewDisplay(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.setPreviewCallback(null);
            camera.release();
            // Cleared with the camera so the next startPreview allocates and queues a buffer for
            // the new camera.
            previewBuffer = null;
            camera = null;
        }
    }

    /**
     * Stops the scanner but keeps the instance; open reuses it and startPreview starts it again.
     */
    public final void release() {
        if (camera != null) {
            releaseCamera();
        }
        if (bankcardScanner != null) {
            bankcardScanner.stop();
        }
        previewBuffer = null;
    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {
        this.lastFocusResultTime = System.currentTimeMillis();
    }

    public final void requestAutoFocus() {
        // Skips while an earlier request is unanswered, so the per-frame 500 ms reschedule does
        // not stack requests.
        if (this.isAutoFocusPending()) return;
        this.lastFocusRequestTime = System.currentTimeMillis();

        try {
            // If the camera was released before this delayed call runs, the field is null and the
            // resulting NullPointerException is caught below.
            this.camera.autoFocus(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private boolean isAutoFocusPending() {
        // Both times start at 0, so nothing is pending before the first request.
        return this.lastFocusResultTime < this.lastFocusRequestTime;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) return;
        // Returning the buffer at once keeps the single-buffer queue flowing while the current
        // frame is processed.
        if (frameBusy) {
            if (camera != null) {
                camera.addCallbackBuffer(data);
            }
            return;
        }
        frameBusy = true;

        if (firstFrame && activityRef.get() != null) {
            firstFrame = false;
            activityRef.get().onPreviewStarted();
        }

        // For a 1280x720 preview, the crop is 540x720 at x = 370, y = 0.
        CropOption cropOption = computeCropOption(CardOcrScanActivity.PREVIEW_WIDTH, CardOcrScanActivity.PREVIEW_HEIGHT);
        // Width and height are swapped because the 90-degree rotation turns the crop's height into
        // the output width.
        ResizeOption resizeOption = computeResizeOption(
                cropOption.cropHeight, cropOption.cropWidth,
                350);

        byte[] croppedData = AoeVision.cropAndRotateThenResize(data,
                CardOcrScanActivity.PREVIEW_WIDTH, CardOcrScanActivity.PREVIEW_HEIGHT,
                90,
                cropOption.cropX, cropOption.cropY, cropOption.cropWidth, cropOption.cropHeight,
                resizeOption.width, resizeOption.height);

        // The last argument is 0 because the frame was already rotated above.
        this.bankcardScanner.processFrame(croppedData, resizeOption.width, resizeOption.height, 0);
        if (camera != null) {
            // Handing the buffer back here lets the camera deliver the next frame.
            camera.addCallbackBuffer(data);
        }
        frameBusy = false;

        if (this.activityRef.get() != null) {
            // Runs only while the activity is still alive; requestAutoFocus drops the call if a
            // focus is pending.
            this.activityRef.get().runDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAutoFocus();
                }
            }, 500L);
        }
    }

    /**
     * Landscape trace for 1280x720: height 720, width 720 * 3 / 4 = 540, and x = (1280 - 540) / 2
     * = 370 centres the crop horizontally.
     */
    private CropOption computeCropOption(int screenWidth, int screenHeight) {
        CropOption cropOption = new CropOption();
        if (screenWidth > screenHeight) {
            // landscape
            cropOption.cropHeight = screenHeight;
            cropOption.cropWidth = cropOption.cropHeight * 3 / 4;
            cropOption.cropX = (screenWidth - cropOption.cropWidth) / 2;
            cropOption.cropY = 0;
        } else {
            cropOption.cropHeight = screenHeight;
            cropOption.cropWidth = screenWidth;
            cropOption.cropX = 0;
            cropOption.cropY = 0;
        }
        return cropOption;
    }

    /**
     * Sizes at or below targetLength on either side pass through unchanged. Trace for 720x540 with
     * 350: width = (int) (720 / (540 / 350)) = 466 and height = 400, giving 466x400.
     */
    private ResizeOption computeResizeOption(int oriWidth, int oriHeight, int targetLength) {
        ResizeOption resizeOption = new ResizeOption();
        resizeOption.width = oriWidth;
        resizeOption.height = oriHeight;
        if (resizeOption.width > targetLength && resizeOption.height > targetLength) {
            if (resizeOption.width > resizeOption.height) {
                resizeOption.width = (int) (resizeOption.width / ((resizeOption.height * 1.0f) / targetLength));
                resizeOption.height = targetLength + 50;
            } else {
                resizeOption.width = targetLength + 50;
                resizeOption.height = (int) (oriHeight / ((oriWidth * 1.0f) / targetLength));
            }
        }
        return resizeOption;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (this.camera != null) {
            this.surfaceReady = true;
            startPreviewDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the preview stops; the camera stays held so a new surface can restart it.
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.surfaceReady = false;
    }

    private void startPreviewDisplay(SurfaceHolder surfaceHolder) {
        assert surfaceHolder != null;
        assert surfaceHolder.getSurface() != null;

        // Resetting firstFrame makes the next frame report onPreviewStarted again after every
        // display start.
        this.firstFrame = true;
        try {
            this.camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            // Without a preview display the preview is not started.
            return;
        }
        try {
            this.camera.startPreview();
            // One focus pass right after starting; later passes come from requestAutoFocus.
            this.camera.autoFocus(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResult(@NonNull BankcardInfo bankcardInfo) {
        // The result is dropped if the activity has already been collected.
        if (this.activityRef.get() != null) {
            this.activityRef.get().onScanResult(bankcardInfo);
        }
    }

    private class CropOption {
        int cropWidth;
        int cropHeight;
        int cropX;
        int cropY;

        @Override
        public String toString() {
            return "CropOption{" +
                    "width=" + cropWidth +
                    ", height=" + cropHeight +
                    ", x=" + cropX +
                    ", y=" + cropY +
                    '}';
        }
    }

    private class ResizeOption {
        int width;
        int height;

        @Override
        public String toString() {
            return "ResizeOption{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
