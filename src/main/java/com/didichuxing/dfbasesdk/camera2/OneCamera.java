/*
 * Wraps the legacy android.hardware.Camera API behind one shared instance that opens, configures,
 * previews, focuses and closes a single camera and sizes preview views to fit the screen. Opening
 * and closing can run directly under the object lock or be queued as messages 1 and 5 to a handler
 * on its own looper. A small state machine (closed, opened, previewing, focusing) is advanced by
 * every lifecycle call through updateState. Autofocus requests are tracked in a static list of
 * FocusRunnable tasks on the UI handler, and clearPendingCallbacks drops them together with queued
 * handler messages whenever the camera opens or closes. getParams and setCameraWidth/Height must
 * run before openCamera, because openCamera applies cameraWidth and cameraHeight as the preview
 * size.
 */
package com.didichuxing.dfbasesdk.camera2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.camera.view.f_2;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class OneCamera implements Camera.ErrorCallback {
    /**
     * Created lazily by getInstance on its first call and reused after that.
     */
    public static OneCamera instance;
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENED = 1;
    public static final int STATE_PREVIEWING = 2;
    public static final int STATE_FOCUSING = 3;

    /**
     * Static, so it is shared by every OneCamera; it holds the FocusRunnable tasks whose autofocus
     * result or timeout has not yet been handled.
     */
    public static final LinkedList pendingFocusRunnables = new LinkedList();

    /**
     * Assigned by openCamera or by message 1, and set to null by either close path after release.
     */
    public volatile Camera camera;
    /**
     * 默认前置
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public Context context;

    /**
     * Changed only through updateState, which ignores transitions it does not allow.
     */
    public int state = STATE_CLOSED;

    /**
     * True only after openCamera has finished configuring; message 1 opens the device but leaves
     * this false, so a later openCamera still applies parameters.
     */
    public volatile boolean opened = false;

    /**
     * Sizes passed to setCameraWidth/Height; getParams measures against these while overwriting
     * cameraWidth and cameraHeight with the size it actually chose.
     */
    public int requestedWidth;
    public int requestedHeight;
    public int cameraWidth;
    public int cameraHeight;
    /**
     * Preview rate read from the camera in openCamera before any target rate is applied; getFps
     * clamps it.
     */
    public int fps;
    /**
     * Last result of getLandScapeLayoutParam or getPortraitLayoutParams.
     */
    public RelativeLayout.LayoutParams layoutParams;

    public ErrorListener errorListener;
    public Runnable prepareCallback;
    //用于处理摄像头操作的 Handler
    public OneCameraHandler cameraHandler = null;
    /**
     * Zero or less means openCamera keeps the camera's current preview rate.
     */
    public int targetFrameRate = 0;

    /**
     * Delivers one autofocus result on the UI thread, either when the camera reports focus or when
     * the 4 second timeout in autoFocus fires first with focused false.
     */
    public class FocusRunnable implements Runnable {
        public Camera.AutoFocusCallback callback;
        public boolean focused;

        @Override
        public final void run() {
            LinkedList pendingFocusRunnables = OneCamera.pendingFocusRunnables;
            // Only the last pending task to finish cancels autofocus and returns to previewing, so
            // overlapping requests do not cut each other short; a task already removed by
            // clearPendingCallbacks skips this.
            if (pendingFocusRunnables.remove(this)
                    && pendingFocusRunnables.isEmpty()) { // 没有其他等待中的回调了
                if (OneCamera.this.camera != null) {
                    try {
                        OneCamera.this.camera.cancelAutoFocus();
                    } catch (Throwable e) {
                        reportError("mCamera.cancelAutoFocus():" + e);
                    }
                }

                OneCamera.this.updateState(STATE_PREVIEWING);
            }

            // The caller's callback runs even when the task was no longer pending.
            if (callback != null) {
                callback.onAutoFocus(focused, OneCamera.this.camera);
            }
        }
    }

    public interface ErrorListener {
        void onCameraError(String message);
    }

    public OneCamera() {
        // Handler messages are processed on the looper obtained here, not on the thread that sends
        // them.
        Looper looper = f_2.a("oneCamera").getLooper();
        cameraHandler = new OneCameraHandler(looper);
    }

    public static OneCamera getInstance() {
        if (instance == null) {
            instance = new OneCamera();
        }
        return instance;
    }


    /**
     * Sets torch mode only when the camera lists it; any failure, including on cameras that report
     * no flash modes, goes to reportError rather than being thrown.
     */
    public void torchOn() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                }
            } catch (Throwable e) {
                reportError("torchOn():" + e);
            }
        }
    }

    /**
     * Mirror of torchOn using FLASH_MODE_OFF.
     */
    public void torchOff() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
            } catch (Throwable e) {
                reportError("torchOff():" + e);
            }
        }
    }

    /**
     * The timeout task is queued before autofocus starts so that a camera which never calls back
     * still produces a result and still leaves the focusing state.
     */
    public void autoFocus(Camera.AutoFocusCallback callback) {
        FocusRunnable runnable = new FocusRunnable();
        runnable.callback = callback;
        runnable.focused = false;
        pendingFocusRunnables.add(runnable);
        DiSafetyThreadManager.getUiHandler().postDelayed(runnable, 4000L); // to be safe

        try {
            if (camera != null) {
                // Moves to focusing only if the state is currently previewing.
                updateState(STATE_FOCUSING);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public final void onAutoFocus(boolean focused, Camera camera) {
                        Handler uiHandler = DiSafetyThreadManager.getUiHandler();
                        // Removing the delayed timeout and reposting the same task immediately
                        // means the callback fires once, with the real focus result.
                        uiHandler.removeCallbacks(runnable);
                        if (pendingFocusRunnables.contains(runnable)) {
                            runnable.callback = callback;
                            runnable.focused = focused;
                            DiSafetyThreadManager.getUiHandler().post(runnable); // to update states in UI thread
                        }
                    }
                });
            }
        } catch (Throwable e) {
            reportError("mCamera.autoFocus():" + e);
        }
    }


    /**
     * Synchronized with both close paths and asyncPrepareCamera; a second call while opened
     * returns the same camera without reconfiguring it.
     */
    public synchronized Camera openCamera(Context context, int cameraId) throws Throwable {
        if (opened) {
            return camera;
        }
        // Drops stale focus tasks and any open or close messages still queued on the handler.
        clearPendingCallbacks();
        this.context = context;
        this.cameraId = cameraId;
        // Reuses a camera that message 1 already opened.
        if (camera == null) {
            camera = Camera.open(cameraId);
        }
        camera.setErrorCallback(this);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRecordingHint(true);
        parameters.setPreviewSize(cameraWidth, cameraHeight);
        // Switches to auto focus only when it is not already set and the camera lists it as
        // supported.
        if (!Camera.Parameters.FOCUS_MODE_AUTO.equals(parameters.getFocusMode())) {
            List supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null
                    && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        fps = parameters.getPreviewFrameRate();
        if (targetFrameRate > 0) {
            applyFrameRate(parameters, targetFrameRate);
        }
        // Display orientation follows the current screen rotation at the moment of opening.
        int angle = getCameraAngle(context);
        camera.setDisplayOrientation(angle);
        try {
            camera.setParameters(parameters);
        } catch (Throwable e) {
            reportError("mCamera.setParameters():" + e);
            // Rethrown after reporting, so state and opened stay unchanged when the parameters are
            // rejected.
            throw e;
        }
        updateState(STATE_OPENED);
        opened = true;

        return camera;
    }


    /**
     * 目标fps，在下次打开相机时生效。
     *
     * @param targetFrameRate 目标fps
     */
    public void setFrameRate(int targetFrameRate) {
        this.targetFrameRate = targetFrameRate;
    }

    public void setPreviewCallback(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setPreviewCallback(cb);
        }
    }

    /**
     * Clamps the stored rate into 2..30, with anything outside mapped to 30: 15 stays 15, while 0
     * and 60 both become 30; the clamped value is written back to fps.
     */
    public int getFps() {
        if (fps <= 1) {
            fps = 30;
        } else if (fps > 30) {
            fps = 30;
        }
        return fps;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public int getState() {
        return state;
    }

    public boolean isOpen() {
        return opened;
    }

    /**
     * Sets both the requested and the current width; getParams may later replace only the current
     * one.
     */
    public void setCameraWidth(int cameraWidthValue) {
        this.cameraWidth = cameraWidthValue;
        this.requestedWidth = cameraWidthValue;
    }

    public void setCameraHeight(int cameraHeightValue) {
        this.cameraHeight = cameraHeightValue;
        this.requestedHeight = cameraHeightValue;
    }

    /**
     * A failure setting the texture is reported and rethrown before startPreview is called; with
     * no camera nothing happens.
     */
    public void startPreview(SurfaceTexture previewTexture) throws Exception {
        if (camera != null) {
            try {
                camera.setPreviewTexture(previewTexture);
            } catch (Exception e) {
                reportError("mCamera.setPreviewTexture():" + e);
                throw e;
            }
            camera.startPreview();
            // Moves to previewing only from opened or focusing.
            updateState(STATE_PREVIEWING);
        }
    }

    /**
     * Leaves state as it is, so getState may still report previewing afterwards.
     */
    public void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Throwable e) {
                reportError("mCamera.stopPreview():" + e);
            }
        }
    }

    @Override
    public void onError(int error, Camera camera) {
        reportError("Camera.ErrorCallback.onError:" + error);
    }

    /**
     * Picks the supported rate closest to frameRate; for example, with supported rates 15, 24 and
     * 30 and a target of 25, the loop keeps 24 (difference 1) over 30 (difference 5). On a tie the
     * earlier entry wins because the comparison is strict.
     */
    public final void applyFrameRate(Camera.Parameters parameters, int frameRate) {
        // Nothing to change when the camera already runs at the target rate.
        if (fps == frameRate) {
            return;
        }
        List<Integer> supportedPreviewFrameRates = parameters.getSupportedPreviewFrameRates();
        if (supportedPreviewFrameRates.size() < 1) {
            return;
        }
        if (supportedPreviewFrameRates.contains(frameRate)) {
            parameters.setPreviewFrameRate(frameRate);
            return;
        }
        int optimalFrameRate = supportedPreviewFrameRates.get(0);
        int minDiv = Integer.MAX_VALUE;
        for (Integer rate : supportedPreviewFrameRates) {
            int diff = Math.abs(rate - frameRate);
            if (diff < minDiv) {
                minDiv = diff;
                optimalFrameRate = rate;
            }
        }
        parameters.setPreviewFrameRate(optimalFrameRate);
    }

    /**
     * Allowed moves: any state to opened; opened to closed; opened or focusing to previewing;
     * previewing to focusing. Every other request is ignored.
     */
    public final void updateState(int newState) {
        if (newState == STATE_CLOSED) {
            if (STATE_OPENED == state) {
                state = newState;
            }
        } else if (STATE_OPENED == newState) {
            state = newState;
        } else if (STATE_PREVIEWING == newState) {
            if (STATE_OPENED == state || STATE_FOCUSING == state) {
                state = newState;
            }
        } else if (STATE_FOCUSING == newState && STATE_PREVIEWING == state) {
            state = newState;
        }
    }

    /**
     * Messages are dropped silently when no listener is set or the message is null.
     */
    public final void reportError(String message) {
        if (errorListener != null && null != message) {
            errorListener.onCameraError(message);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Landscape sizes only, meaning width greater than height. For example, with 1920x1080
     * requested (area 2,073,600) and no 1280x720, 1920x1088 (difference 15,360) sorts ahead of
     * 1600x1200 (difference 153,600). The chosen size is written to cameraWidth/Height and applied
     * to the camera at once.
     */
    public RelativeLayout.LayoutParams getParams(final Camera camera) {
        final Camera.Parameters parameters = camera.getParameters();
        final int requestedWidth = this.requestedWidth;
        final int requestedHeight = this.requestedHeight;
        //优先使用1280x720，否则选择面积最接近请求尺寸的横向分辨率
        List<Camera.Size> supportSize = parameters.getSupportedPreviewSizes();
        List<Camera.Size> sizes = new ArrayList<>();
        Camera.Size targetSize = null;
        for (Camera.Size size : supportSize) {
            if (size.width > size.height) {
                sizes.add(size);
                if (size.width == 1280 && size.height == 720) {
                    targetSize = size;
                }
            }
        }
        if (targetSize == null) {
            Collections.sort(sizes, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size o1, Camera.Size o2) {
                    final int absA = Math.abs(o1.width * o1.height - requestedWidth * requestedHeight);
                    final int absB = Math.abs(o2.width * o2.height - requestedWidth * requestedHeight);
                    return absA - absB;
                }
            });
            targetSize = sizes.get(0);
        }
        cameraWidth = targetSize.width;
        cameraHeight = targetSize.height;
        parameters.setPreviewSize(cameraWidth, cameraHeight);
        camera.setParameters(parameters);

        final float ratio = (float) targetSize.width / (float) targetSize.height;
        // Height is width divided by width/height, which comes back to the chosen preview height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(targetSize.width, (int) (targetSize.width / ratio));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return layoutParams;
    }

    /**
     * Queues message 5, which runs the same release sequence as closeCamera on the handler's
     * looper.
     */
    public synchronized void asyncCloseCamera() {
        if (cameraHandler != null) {
            Message msg = new Message();
            msg.what = 5;
            cameraHandler.sendMessage(msg);
        }
    }

    public synchronized void closeCamera() {
        try {
            if (camera != null) {
                opened = false;
                camera.stopPreview();
                // The detour through opened is needed because updateState moves to closed only
                // from opened, so a previewing or focusing camera would otherwise never reach
                // closed.
                updateState(STATE_OPENED);
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
                updateState(STATE_CLOSED);
                // Run after release so timeouts and queued messages from this session cannot act
                // on the next camera.
                clearPendingCallbacks();
            }
        } catch (Exception e) {
            reportError("closeCamera():" + e);
        }
    }

    /**
     * The callback and camera id are stored on this object before message 1 is sent, so the
     * handler reads them when the message runs.
     */
    public synchronized void asyncPrepareCamera(Runnable prepareCallback, int cameraId) {
        this.prepareCallback = prepareCallback;
        this.cameraId = cameraId;
        if (cameraHandler != null) {
            Message msg = new Message();
            msg.what = 1;
            cameraHandler.sendMessage(msg);
        }
    }

    /**
     * Uses the looper of the "oneCamera" worker thread. Message 1 opens, message 5 closes.
     */
    public class OneCameraHandler extends Handler {
        public OneCameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // Opens the device but does not configure it or set opened; the callback
                        // runs on the handler's thread.
                        if (camera == null) {
                            camera = Camera.open(cameraId);
                        }
                        if (prepareCallback != null) {
                            prepareCallback.run();
                        }
                    } catch (Throwable e) {
                        reportError("openCamera():" + e);
                    }
                    break;
                case 5:
                    try {
                        if (camera != null) {
                            opened = false;
                            camera.stopPreview();
                            updateState(STATE_OPENED);
                            camera.setPreviewCallback(null);
                            camera.release();
                            camera = null;
                            updateState(STATE_CLOSED);
                            // This also removes messages queued behind the close, so an open sent
                            // just after it is dropped.
                            clearPendingCallbacks();
                        }
                    } catch (Throwable e) {
                        reportError("closeCamera():" + e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For a front camera with sensor orientation 270 and rotation 0: (270 + 0) % 360 = 270, then
     * (360 - 270) % 360 = 90. For a back camera with orientation 90 at rotation 90: (90 - 90 +
     * 360) % 360 = 0.
     */
    public int getCameraAngle(Context context) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        WindowManager windowManager = (WindowManager) SystemUtils.getSystemService(context, Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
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
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }


    /**
     * Reads context, which openCamera sets, so it must be called after opening. With a 2400x1080
     * landscape display and a 1280x720 preview, scale = min(1080/720, 2400/1280) = 1.5, w = 1080
     * and h = 1920, giving a 1920x1080 view.
     */
    public ViewGroup.LayoutParams getLandScapeLayoutParam() {
        // 是否是横屏，取实际值
        Configuration globalConfig = context.getResources().getConfiguration();
        boolean isLandFilp = globalConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int viewH = context.getResources().getDisplayMetrics().heightPixels;
        int viewW = context.getResources().getDisplayMetrics().widthPixels;
        float scale = Math.min(viewH * 1.0f / cameraHeight, viewW * 1.0f / cameraWidth);
        int w = (int) (cameraHeight * scale);
        int h = (int) (cameraWidth * scale);
        // With scale 1.5 and cameraWidth 1280, h1 = 1632 and the top margin is (1920 - 1632) / 2 =
        // 144, centring the shrunk view within the unscaled height.
        if (PhoneList2.isAdapterPhone()) {
            //等比缩放85%
            int w1 = (int) (cameraHeight * scale * 0.85);
            int h1 = (int) (cameraWidth * scale * 0.85);

            layoutParams = new RelativeLayout.LayoutParams(w1, h1);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            final int margin = (int) ((scale * cameraWidth - h1) / 2f);
            layoutParams.setMargins(0, margin, 0, 0);
        } else {
            // Long side goes horizontal when the configuration is landscape, vertical otherwise.
            if (isLandFilp) {
                layoutParams = new RelativeLayout.LayoutParams(Math.max(w, h), Math.min(w, h));
            } else {
                layoutParams = new RelativeLayout.LayoutParams(Math.min(w, h), Math.max(w, h));
            }
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return layoutParams;
    }

    /**
     * Needs context from openCamera. With a 1080x2400 portrait display and a 1280x720 preview,
     * scale = min(1080/720, 2400/1280) = 1.5, giving w = 1080 and h = 1920; the flag is true in
     * portrait, so the view is 1080 wide and 1920 tall, pinned to the top.
     */
    public ViewGroup.LayoutParams getPortraitLayoutParams() {
        //计算布局参数
        Configuration globalConfig = context.getResources().getConfiguration();
        boolean isLandFilp = globalConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        int viewH = context.getResources().getDisplayMetrics().heightPixels;
        int viewW = context.getResources().getDisplayMetrics().widthPixels;
        float scale = Math.min(viewW * 1.0f / cameraHeight, viewH * 1.0f / cameraWidth);
        int w = (int) (cameraHeight * scale);
        int h = (int) (cameraWidth * scale);

        if (isLandFilp) {
            layoutParams = new RelativeLayout.LayoutParams(Math.min(w, h), Math.max(w, h));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(Math.max(w, h), Math.min(w, h));
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return layoutParams;
    }

    /**
     * Every value other than 1 takes the portrait layout.
     */
    public ViewGroup.LayoutParams getLayoutParams(int orientation) {
        // 1 表示横屏
        if (orientation == 1) {
            return getLandScapeLayoutParam();
        } else {
            return getPortraitLayoutParams();
        }
    }

    /**
     * Null when no camera is open; otherwise the size the camera actually reports, which can
     * differ from cameraWidth/Height.
     */
    public Camera.Size getPreviewSize() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                return params.getPreviewSize();
            }
        }
        return null;
    }

    /**
     * Removes each pending focus task from the UI handler before clearing the list, then every
     * message and callback on the camera handler.
     */
    public final void clearPendingCallbacks() {
        LinkedList list = pendingFocusRunnables;
        for (Object o : list) {
            Runnable task = (Runnable) o;
            DiSafetyThreadManager.getUiHandler().removeCallbacks(task);
        }
        list.clear();
        if (cameraHandler != null) {
            cameraHandler.removeCallbacksAndMessages(null);
        }
    }
}
