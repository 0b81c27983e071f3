package com.didi.safety.onesdk.recorder2;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.opengl.GLSurfaceView;

import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.callback.CameraStateCallback;
import com.didi.safety.onesdk.callback.surface.GLSurfaceCallback;

import java.util.List;

/**
 * Stand-in for the camera2 recorder (device camera engine, not in the tree). It holds what
 * {@link com.didi.safety.onesdk.manager.GLSurfaceDecorator} hands it; no camera is opened, so
 * openCamera reports failure and the other calls do nothing.
 */
public class GLSurfaceRecorder2 {

    public final Context context;
    public final GLSurfaceView surfaceView;
    public final CameraConfig config;
    public final CameraStateCallback cameraStateCallback;
    public GLSurfaceCallback glSurfaceCallback;

    public GLSurfaceRecorder2(Context context, GLSurfaceView surfaceView, CameraConfig config, CameraStateCallback cameraStateCallback) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.config = config;
        this.cameraStateCallback = cameraStateCallback;
    }

    public void setGLSurfaceCallback(GLSurfaceCallback callback) {
        this.glSurfaceCallback = callback;
    }

    public boolean openCamera(String cameraId, CameraManager manager) throws Throwable {
        return false;
    }

    public int getCameraState() {
        return 0;
    }

    public void cleanup() {
        glSurfaceCallback = null;
    }

    public void onPause() {
    }

    public void onResume() throws Throwable {
    }

    public void onDestroy() {
    }

    public void setCameraWB(List<Float> temperatureStartList, List<Float> temperatureEndList, boolean enable) {
    }

    public void startRecording(int duration) {
    }

    public void stopRecording() {
    }

    public void startAutoFocus(Camera.AutoFocusCallback cb) {
    }

    public void startCapture() {
    }

    public void torchOn() {
    }

    public void torchOff() {
    }
}
