/*
 * Wraps the android.hardware.Camera API for one capture session. openCamera picks the camera id,
 * opens it, sets the frame rate, preview size and picture size, and stores the sizes the camera
 * reports back. startPreview attaches a SurfaceTexture, takePicture requests a still through a
 * PictureCallback, and stopPreview or release end the session. The volatile camera field is shared
 * by all of these, so openCamera must succeed before the others do any work.
 */
package com.didichuxing.diface.gauze.toolkit;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;

import com.didichuxing.dfbasesdk.utils.CameraUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.gauze.report.LogReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraUtil {

    /**
     * Null until openCamera succeeds and again after release; the null checks in the preview and
     * release methods rely on this.
     */
    public volatile Camera camera;
    /**
     * openCamera resets this to 1 and drops it to 0 when there is no front camera or when the
     * config asks for the back camera.
     */
    public int cameraId = 1;
    /**
     * Holds the preview size read back after setParameters, not the requested target.
     */
    public int previewWidth;
    public int previewHeight;
    private boolean previewStarted = false;
    private int targetPreviewWidth = 640;
    private int targetPreviewHeight = 480;
    // 最好Preview和Picture的宽高比例相同
    private int targetPictureWidth = 640;
    /**
     * The picture target fields are overwritten in openCamera with the picture size the camera
     * reports after setup.
     */
    private int targetPictureHeight = 480;

    private int previewFrameRate;
    private int displayOrientation;


    /**
     * 初始化方法
     */
    public final int openCamera(Activity activity, boolean antiDark) {
        // Returns the opened camera id, or -1 when any step throws, including opening, parameter
        // setup, or chooseSize finding no landscape size.
        try {
            cameraId = 1;
            if (!CameraUtils.hasFrontCamera()) {
                cameraId = 0;
            }
            if (DiFaceFacade.getInstance().getConfig() != null && DiFaceFacade.getInstance().getConfig().useBackCamera()) {
                cameraId = 0;
            }
            camera = Camera.open(cameraId);

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            Camera.Parameters cameraParameters = camera.getParameters();
            // previewFrameRate records what the parameters say after adjustment, which can differ
            // from 30 when that rate is unsupported.
            setPreviewFrameRate(cameraParameters, 30);
            previewFrameRate = cameraParameters.getPreviewFrameRate();

            // size mode: 0 = preview, 1 = picture
            Camera.Size previewSize = chooseSize(cameraParameters,
                    0, targetPreviewWidth, targetPreviewHeight);
            cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
            Camera.Size pictureSize = chooseSize(cameraParameters,
                    1, targetPictureWidth, targetPictureHeight);
            cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);

            displayOrientation = calculateDisplayOrientation(activity);
            // All changes are applied in one setParameters call, and the sizes are then read back
            // from the camera rather than taken from the request.
            camera.setParameters(cameraParameters);

            previewSize = camera.getParameters().getPreviewSize();
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
            pictureSize = camera.getParameters().getPictureSize();
            targetPictureWidth = pictureSize.width;
            targetPictureHeight = pictureSize.height;
            return cameraId;
        } catch (Exception e) {
            LogUtils.a("camera open failed: " + e.getMessage());
            return -1;
        }
    }

    private void setPreviewFrameRate(Camera.Parameters cameraParameters, int targetPreviewFrameRate) {
        try {
            // Leaves the parameters untouched if the rate already matches or if no supported rates
            // are listed.
            if (cameraParameters.getPreviewFrameRate() == targetPreviewFrameRate) {
                return;
            }
            List<Integer> previewSupportedFrameRates = cameraParameters.getSupportedPreviewFrameRates();
            if (previewSupportedFrameRates.size() <= 0) {
                return;
            }

            if (previewSupportedFrameRates.contains(targetPreviewFrameRate)) {
                cameraParameters.setPreviewFrameRate(targetPreviewFrameRate);
            } else {
                // Picks the supported rate nearest the target and keeps the first one on ties.
                // Example: supported rates [15, 24] with target 30 give diffs 15 and 6, so 24 is
                // chosen.
                int desire = Integer.MAX_VALUE;
                int desireIndex = previewSupportedFrameRates.get(0);
                for (int frame : previewSupportedFrameRates) {
                    int diff = Math.abs(frame - targetPreviewFrameRate);
                    if (diff < desire) {
                        desire = diff;
                        desireIndex = frame;
                    }
                }
                cameraParameters.setPreviewFrameRate(desireIndex);
            }
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    /**
     * 拍照
     */
    public final void takePicture(Camera.PictureCallback pictureCallback) {
        try {
            // Any exception, including one from a null camera, is caught and logged as event 1017
            // with the message in extra; nothing is retried.
            camera.takePicture(null, null, pictureCallback);
        } catch (Exception e) {
            final Map<String, Object> detailMap = new HashMap<>();
            detailMap.put("exp", e.getMessage());
            LogReport.getInstance().report("1017", null, detailMap);
            LogUtils.a("take photo exception: " + e.getMessage());
        }

    }

    /**
     * Reads the sensor orientation for cameraId directly, so it works even when no camera is open.
     */
    public final int getCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public final void startPreview(SurfaceTexture surface) {
        LogUtils.a("ICamera#startPreview=====");
        // Does nothing when the camera is not open; an IOException from attaching the texture is
        // caught separately from other failures.
        try {
            if (camera != null) {
                try {
                    camera.setPreviewTexture(surface);
                    camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Preview is stopped and the preview callback cleared before the camera is released, and the
     * field is then nulled so later calls skip the camera. If any step throws, the field keeps its
     * old value.
     */
    public final void release() {
        try {
            if (camera != null) {
                previewStarted = false;
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Camera.Size chooseSize(Camera.Parameters parameters, int sizeMode,
                                   final int targetWidth, final int targetHeight) {
        List<Camera.Size> sizes = null;
        if (sizeMode == 1) {
            sizes = parameters.getSupportedPictureSizes();
        } else {
            sizes = parameters.getSupportedPreviewSizes();
        }
        List<Camera.Size> landscapeSizes = new ArrayList<Camera.Size>();
        // Only landscape sizes (width greater than height) are kept; if none remain, get(0) throws
        // and openCamera returns -1.
        for (Camera.Size size : sizes) {
            if (size.width > size.height) {
                landscapeSizes.add(size);
            }
        }
        Collections.sort(landscapeSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareSizes(lhs, rhs);
            }

            private int compareSizes(Camera.Size sizeLhs, Camera.Size sizeRhs) {
                // Ranks sizes by how far their area is from the target area. Example: with target
                // 640x480 (307200), the candidates 1280x720 (diff 614400), 800x600 (diff 172800)
                // and 640x360 (diff 76800) put 640x360 first, even though its aspect ratio
                // differs.
                int area1 = Math.abs(sizeLhs.width * sizeLhs.height - targetWidth * targetHeight);
                int area2 = Math.abs(sizeRhs.width * sizeRhs.height - targetWidth * targetHeight);
                return area1 - area2;
            }
        });
        Camera.Size result = landscapeSizes.get(0);
        return result;
    }

    /**
     * Converts the screen rotation into a display orientation for this camera, mirroring for the
     * front camera. Example: a front sensor at 270 with ROTATION_0 gives (360 - 270) % 360 = 90,
     * and a back sensor at 90 with ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
     */
    private int calculateDisplayOrientation(Activity activity) {
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            return (info.orientation - degrees + 360) % 360;
        }
    }
}
