/*
 * Runs a Camera preview into a GLSurfaceView through an external texture, and from the same frames
 * takes still pictures and records video. onResume opens the camera, sizes the view and builds a
 * MediaHelper; resuming the GL view then leads to onSurfaceCreated, which creates the texture and
 * SurfaceTexture and starts preview. Each new frame triggers onFrameAvailable, which requests a
 * render; onDrawFrame draws it and, while recording, hands its transform to MediaHelper until the
 * duration elapses. Raw preview bytes arrive separately in onPreviewFrame, where a pending
 * startCapture request turns one frame into a picture; results and errors go to the
 * GLSurfaceCallback, which must be set before preview starts.
 */
package com.didi.safety.onesdk.recorder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.callback.CameraStateCallback;
import com.didi.safety.onesdk.callback.surface.GLSurfaceCallback;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.manager.VideoInfo;
import com.didi.safety.onesdk.mediacodec.MediaHelper;
import com.didi.safety.onesdk.util.CameraMatrix;
import com.didi.safety.onesdk.util.FoldableUtils;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didichuxing.dfbasesdk.camera2.ICamera2;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.OpenGLUtil;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;

import java.io.File;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 使用GLSurfaceView产生的Surface作为相机预览的承载
 */
public class GLSurfaceRecorder implements Camera.PreviewCallback, GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener, ICamera2.ErrorListener, MediaHelper.OnVideoRecordListener {

    protected GLSurfaceView mGLCameraview;
    protected ICamera2 mICamera;
    protected Context mContext;

    /**
     * Created on the GL thread for mTextureID; camera frames are written into it and latched in
     * onDrawFrame. Released when it is recreated or in onDestroy.
     */
    public SurfaceTexture surfaceTexture;

    /**
     * Preview size in pixels, used to read frame bytes in captureImage; 0 means unknown and makes
     * onPreviewFrame fetch it again.
     */
    protected int height, width;

    public CameraConfig cameraConfig;

    public CameraStateCallback cameraStateCallback;
    /**
     * Set by startCapture on any thread and cleared by the preview thread when it is consumed, so
     * each call yields at most one picture.
     */
    public volatile boolean captureRequested;
    public MediaHelper mediaHelper;
    /**
     * Time of the first frame drawn after recording starts; recordDuration, in milliseconds, is
     * measured from it.
     */
    public long recordStartTime;
    //录制时长
    public int recordDuration;
    /**
     * Frames drawn since startRecording; 0 marks the frame that only stamps recordStartTime.
     */
    public int frameCount;
    //录制状态
    public volatile boolean recording;
    public File outputFile;

    /**
     * 0 until onSurfaceCreated allocates the texture; it is passed to MediaHelper when recording
     * starts, so recording needs a created surface.
     */
    protected int mTextureID = 0;
    public CameraMatrix cameraMatrix;
    public VideoInfo videoInfo;

    public GLSurfaceCallback callback;

    /**
     * Projection times view, recomputed each frame from the fixed look-at and the frustum set in
     * onSurfaceChanged.
     */
    public final float[] mvpMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];


    /**
     * With a null view the constructor returns at once and every field keeps its default.
     * Otherwise the camera wrapper gets the configured size, and the view gets a GLES 2 context
     * with this as renderer; WHEN_DIRTY means a frame is drawn only after requestRender.
     */
    public GLSurfaceRecorder(Context context, GLSurfaceView view, CameraConfig config, CameraStateCallback cameraStateCallback) {
        if (view == null) {
            return;
        }
        this.mGLCameraview = view;
        this.mContext = context;

        this.cameraConfig = config;
        this.cameraStateCallback = cameraStateCallback;

        mICamera = new ICamera2(cameraConfig.getCameraWidth(), cameraConfig.getCameraHeight());
        mICamera.setCameraHeight(cameraConfig.getCameraHeight());
        mICamera.setCameraWidth(cameraConfig.getCameraWidth());
        //设置ErrorListener
        mICamera.setErrorListener(this);

        mGLCameraview.setVisibility(View.VISIBLE);
        mGLCameraview.setEGLContextClientVersion(2);
        mGLCameraview.setRenderer(this);
        mGLCameraview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

    }

    /**
     * The name is the current milliseconds followed by a random 0–99 number with no extension;
     * e.g. 1234567 and 42 give "123456742".
     */
    public final File createOutputFile(Context context) {
        //文件夹
        File outputVideoDir = PathUtils.getCaptureDir(context,
                "AccessSecurityTempDir" + "/" + this.cameraConfig.getSubDirectory());
        if (!outputVideoDir.exists()) {
            outputVideoDir.mkdirs();
        }
        //文件路径File
        return new File(outputVideoDir, System.currentTimeMillis() + String.valueOf(new Random().nextInt(100)));
    }

    /**
     * Does nothing while the camera is closed, so width and height stay 0 and the next preview
     * frame tries again. It prefers the camera's actual preview size and falls back to the layout
     * size computed for the orientation.
     */
    public final void updatePreviewSize(int orientation) {
        if (!mICamera.isOpen()) {
            return;
        }

        Camera.Size currentWH = mICamera.getPreviewSize();
        if (currentWH == null) {
            ViewGroup.LayoutParams params = mICamera.getLayoutParams(orientation);
            this.width = params.width;
            this.height = params.height;
        } else {
            this.width = currentWH.width;
            this.height = currentWH.height;
        }
    }

    /**
     * Creates the file and tracks status "0" on the caller's thread, then starts MediaHelper on a
     * new thread; mediaHelper is created in openCamera, so onResume must have opened the camera
     * first.
     */
    public void beginRecord() {
        try {
            this.outputFile = createOutputFile(mContext);
            this.cameraStateCallback.trackCameraRecordingStatus("Camera1", "0");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!cameraConfig.isEnableEncrypt()) {
                            mediaHelper.startRecording(mContext, mTextureID, outputFile.getAbsolutePath(), cameraConfig.getVideoCompressRate(), ".mp4");
                        } else {
                            mediaHelper.startRecording(mContext, mTextureID, outputFile.getAbsolutePath(), cameraConfig.getVideoCompressRate(), ".log");
                        }
                        callback.onRecordVideoStart();
                        // Set last, so onDrawFrame feeds frames only after the encoder has started
                        // and onRecordVideoStart was sent; a failure leaves it false and goes to
                        // onRecordException.
                        recording = true;
                    } catch (Exception e) {
                        callback.onRecordException(e);
                    }
                }
            }).start();

        } catch (Exception e) {
            callback.onRecordException(e);
        }
    }

    /**
     * For orientation 0 the frame is rotated first and the save step gets height and width swapped
     * to match, so a 640×480 frame is saved as 480 by 640. Other orientations save the frame
     * unrotated at the preview size. Any throwable is reported through onCaptureException, not
     * thrown.
     */
    public final void captureImage(int orientation, byte[] imageData) {
        try {
            if (orientation == 0) {
                // 先按前后摄像头旋转，宽高随之互换
                if (cameraConfig.isBackCamera()) {
                    imageData = ImageUtils.rotateYUV420Degree90(imageData, this.width, this.height);
                } else {
                    imageData = ImageUtils.rotateYUV420Degree270(imageData, this.width, this.height);
                }
                imageData = ImageUtils.saveImageDataArrray(imageData, this.height, width);
            } else {
                imageData = ImageUtils.saveImageDataArrray(imageData, width, height);
            }
            callback.onPicCaptured(imageData);
        } catch (Throwable throwable) {
            callback.onCaptureException(throwable);
        }
    }

    /**
     * Resets recording state and the cached size, pauses the GL view and closes the camera; the
     * SurfaceTexture is kept until onDestroy.
     */
    public void cleanup() {
        recording = false;
        frameCount = 0;
        width = 0;
        height = 0;
        outputFile = null;

        mGLCameraview.onPause();
        if (mICamera != null) {
            if (OneSdkManager.isGlobalColorful()) {
                // In global colorful mode each camera step is appended to the shared face message
                // trail.
                OneSdkManager.getColorFaceMsg().append("->closeCamera");
            }
            mICamera.closeCamera();
        }
    }

    /**
     * Tracks status "1" and clears recording before stopping MediaHelper, so the next drawn frame
     * no longer feeds it.
     */
    public final void stopVideoRecording() {
        this.cameraStateCallback.trackCameraRecordingStatus("Camera1", "1");
        recording = false;
        if (mediaHelper != null) {
            mediaHelper.stopRecording();
        }
    }

    public int getCameraId() {
        if (this.mICamera != null) {
            return this.mICamera.getCameraId();
        }
        // Returned when no camera wrapper exists.
        return 1;
    }

    public Camera.CameraInfo getCameraInfo() {
        if (this.mICamera != null) {
            return this.mICamera.getCameraInfo();
        }
        return null;
    }

    public int getCameraState() {
        return this.mICamera.getState();
    }

    /**
     * Buckets deviceOrientation (0–359 degrees, or -1 when unknown) into a code and returns
     * "code_degrees". Above 45 up to 135 gives 2, up to 225 gives -1, up to 315 gives -2, anything
     * else 1; e.g. 90 gives "2_90", 300 gives "-2_300", 20 gives "1_20". Returns null until the
     * listener enabled in onResume has reported.
     */
    public String getDeviceDirectionInfo() {
        if (deviceOrientation < 0) {
            return null;
        }

        int direction = 0;
        if (deviceOrientation > 45 && deviceOrientation <= 315) {
            if (deviceOrientation <= 135) {
                direction = 2;
            } else if (deviceOrientation <= 225) {
                //deviceOrientation 180附近：倒置
                direction = -1;
            } else {
                direction = -2;
            }
        } else {
            direction = 1;
        }
        return direction + "_" + deviceOrientation;
    }

    public int getDisplayRotation() {
        if (this.mICamera != null) {
            return this.mICamera.getDisplayOrientation();
        }
        return 0;
    }

    public int getScreenDegree() {
        if (this.mICamera != null) {
            return this.mICamera.getScreenDegree();
        }
        return 0;
    }

    public boolean isBackCamera() {
        return this.mICamera.getCameraId() == 0;
    }

    public boolean isClosingCamera() {
        return this.mICamera.isClosingCamera();
    }

    /**
     * Strictly between 135 and 225 degrees; -1 (unknown) never counts as inverted.
     */
    public boolean isDeviceInverted() {
        return 135 < this.deviceOrientation && this.deviceOrientation < 225;
    }

    /**
     * Called by the camera wrapper; ignored if no callback has been set.
     */
    @Override
    public void onCameraError(String errorMsg) {
        if (callback != null) {
            callback.onCameraException(errorMsg);
        }
    }

    public void onDestroy() {
        cleanup();
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
    }

    /**
     * Runs on the GL thread after each requestRender. The frame must be latched by updateTexImage
     * before drawing, and its transform is shared by the on-screen draw and the encoder. Any
     * throwable is only logged, so one bad frame does not stop rendering.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            //设置观察矩阵
            Matrix.setLookAtM(viewMatrix, 0,
                    0, 0, -3F,
                    0f, 0f, 0f,
                    0f, 1.0f, 0.0f);

            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

            surfaceTexture.updateTexImage();
            float[] mMatrix = new float[16];
            surfaceTexture.getTransformMatrix(mMatrix);


            cameraMatrix.draw(mMatrix);

            try {
                synchronized (this) {
                    // The first recorded frame only stamps the start time and is not encoded;
                    // later frames are encoded until more than recordDuration ms have passed, when
                    // recording stops. E.g. with 3000 ms, a frame drawn 3001 ms after the first
                    // stops it instead of being encoded.
                    if (recording) {
                        if (frameCount == 0) {
                            recordStartTime = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - recordStartTime > recordDuration) {
                            stopVideoRecording();
                        } else {

                            mediaHelper.frameAvailable(mMatrix);
                        }
                        frameCount++;
                    }
                }
            } catch (Exception e) {
                callback.onRecordException(e);
            }

        } catch (Throwable throwable) {
            LogUtils.logStackTrace(throwable);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May arrive on any thread; the drawing itself happens later on the GL thread.
        mGLCameraview.requestRender();
    }

    /**
     * A recording still running is stopped and reported as the exception "record pause", so
     * callers see a paused recording as failed. The orientation listener is disabled only when
     * camera-info reporting is on, matching onResume.
     */
    public void onPause() {
        if (mGLCameraview != null) {
            mGLCameraview.onPause();
        }
        if (this.mICamera != null) {
            if (OneSdkManager.isGlobalColorful()) {
                OneSdkManager.getColorFaceMsg().append("->closeCamera");
            }
            this.mICamera.closeCamera();
        }
        if (recording) {
            recording = false;
            mediaHelper.stopRecording();
            callback.onRecordException(new Exception("record pause"));
        }
        if (ApolloHolder.isReportCameraInfo() && orientationListener != null) {
            try {
                orientationListener.disable();
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Runs for each camera preview buffer. The callback receives every frame, even null or empty
     * ones; the rest of the method skips those.
     */
    @Override
    public void onPreviewFrame(byte[] imageData, Camera camera) {
        if (OneSdkManager.isGlobalColorful()) {
            DetectProcess detectProcess = OneSdkManager.getDetectProcess();
            if (detectProcess != null) {
                String algoTag = detectProcess.getAlgoTag();
                if (!TextUtils.isEmpty(algoTag)) {
                    OneSdkManager.getColorFaceMsg().append("->onPreviewFrame:")
                            .append("frame=").append(imageData != null ? imageData.hashCode() : 0)
                            .append(",tag=").append(algoTag);
                }
            }
        }

        callback.onPreviewFrame(imageData, camera);

        if (imageData == null || imageData.length == 0) {
            return;
        }

        // Pictures are taken here only when the algorithm is off, or when it is on with fallback
        // enabled; otherwise captureRequested stays set.
        if (!this.cameraConfig.isCallAlgorithm()) {
            //宽或高未知时先获取预览宽高
            if (this.height == 0 || this.width == 0) {
                updatePreviewSize(cameraConfig.getCameraOrientation());
            }

            //startCapture 请求过拍照
            if (captureRequested) {
                //重置标志，下次拍照前须再调用startCapture
                captureRequested = false;
                captureImage(cameraConfig.getCameraOrientation(), imageData);
            }
        } else {
            if (cameraConfig.isCallAlgorithm() && cameraConfig.getEnableFallback()) {
                //宽或高未知时先获取预览宽高
                if (this.height == 0 || this.width == 0) {
                    updatePreviewSize(cameraConfig.getCameraOrientation());
                }

                //startCapture 请求过拍照
                if (captureRequested) {
                    //重置标志，下次拍照前须再调用startCapture
                    captureRequested = false;
                    captureImage(cameraConfig.getCameraOrientation(), imageData);
                }
            }
        }
    }

    /**
     * MediaHelper reported a failure, so recording is stopped and tracked before the error is
     * forwarded.
     */
    @Override
    public void onRecordException(Exception e) {
        stopVideoRecording();
        callback.onRecordException(e);
    }

    /**
     * Opens the camera and resumes the GL view, which leads to onSurfaceCreated and preview. With
     * camera-info reporting on, one orientation listener is created, reused across resumes and
     * enabled only if the sensor can detect orientation.
     */
    public void onResume() throws Throwable {
        openCamera(cameraConfig.getCameraOrientation(), cameraConfig.getCameraID());
        if (ApolloHolder.isReportCameraInfo()) {
            if (orientationListener == null) {
                orientationListener = new OrientationEventListener(OneSdkManager.getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        deviceOrientation = orientation;
                    }
                };
            }
            try {
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Near plane 3 and far 7 fit the eye at z = -3 set in onDrawFrame, so the origin lies on the
     * near plane.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        //设定投影范围
        Matrix.frustumM(projectionMatrix, 0,
                -1.0f, 1.0f,
                -1.0f, 1.0f,
                3f, 7f);
    }

    /**
     * Runs on the GL thread when the EGL context is created and can run again after the view
     * resumes; an older SurfaceTexture is released before a new one is made. Preview starts here
     * because it needs the SurfaceTexture.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        mTextureID = OpenGLUtil.createTextureID();

        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(mTextureID);
        surfaceTexture.setOnFrameAvailableListener(this);

        cameraMatrix = new CameraMatrix(mTextureID);
        startPreview();
    }

    /**
     * Called by MediaHelper when the file is finished. The result is posted to the UI thread after
     * 300 ms for TYPE_FACE and 1000 ms otherwise, and dropped if cameraConfig is null by then.
     */
    @Override
    public void onVideoReady() {
        long duration = 1000;
        //TYPE_FACE 业务延迟300ms，其余1000ms
        OneSdkParam oneSdkParam = OneSdkManager.getOneSdkParam();
        if (oneSdkParam != null && BIZ_TYPE.TYPE_FACE == oneSdkParam.bizType) {
            duration = 300;
        }
        videoInfo = new VideoInfo(outputFile, null);
        DiSafetyThreadManager.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cameraConfig != null) {
                    callback.onRecordFinish(videoInfo, cameraConfig);
                }
            }
        }, duration);
    }

    //打开相机并创建MediaHelper
    public boolean openCamera(int cameraOrientation, int cameraID) throws Throwable {
        // Both branches open the camera, size the view unless the config is customized, copy the
        // camera's chosen size into cameraConfig and build a MediaHelper whose flag is true only
        // for orientation 1. When the camera does not open it tracks "fail", returns false and
        // leaves mediaHelper unchanged.
        boolean success = true;
        if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getOneSdkParam().bizType) {
            if (OneSdkManager.isGlobalColorful()) {
                OneSdkManager.getColorFaceMsg().append("->openCamera:").append("orientation=").append(cameraOrientation).append(",cameraID=").append(cameraID);
            }
            // TYPE_GLOBAL_FACE opens with true as the third argument; other types pass false.
            Camera camera = this.mICamera.openCamera(mContext, cameraID, true);
            if (camera != null) {
                if (!this.cameraConfig.isCustomized()) {
                    //获取预览宽高
                    ViewGroup.LayoutParams params = this.mICamera.getLayoutParams(cameraOrientation);
                    mGLCameraview.setLayoutParams(params);
                }
                // Copied after opening so later readers of cameraConfig, MediaHelper included, see
                // the size the camera actually chose.
                this.cameraConfig.setCameraWidth(this.mICamera.getCameraWidth());
                this.cameraConfig.setCameraHeight(this.mICamera.getCameraHeight());
                if (cameraOrientation == 1) {
                    mediaHelper = new MediaHelper(cameraConfig, mGLCameraview, true);
                } else {
                    mediaHelper = new MediaHelper(cameraConfig, mGLCameraview, false);
                }

                mediaHelper.setOnVideoRecordListener(this);
                mGLCameraview.onResume();

                this.cameraStateCallback.trackCameraOpenStatus("Camera1", "success");
            } else {
                this.cameraStateCallback.trackCameraOpenStatus("Camera1", "fail");
                success = false;
            }
            return success;
        } else {
            // With this switch on, ids 0 and 1 are swapped; any other id passes through.
            if (ApolloHolder.isOpenOtherSideCamera()) {
                if (cameraID == 0) {
                    cameraID = 1;
                } else if (1 == cameraID) {
                    cameraID = 0;
                }
            }
            Camera camera = this.mICamera.openCamera(mContext, cameraID, false);
            if (camera != null) {
                if (!this.cameraConfig.isCustomized()) {
                    //获取预览宽高
                    ViewGroup.LayoutParams params = this.mICamera.getLayoutParams(cameraOrientation);

                    // 折叠屏展开状态下的OCR适配
                    if (cameraOrientation == 1
                            && ApolloHolder.isFoldScreenAdaptable()
                            && BIZ_TYPE.TYPE_OCR == OneSdkManager.getOneSdkParam().bizType
                            && FoldableUtils.isFoldableExpanded(mContext)) {
                        // OCR at orientation 1 on an expanded foldable forces the layout to 1920
                        // by 1080 instead of the computed size.
                        params.height = 1080;
                        params.width = 1920;
                    }

                    // 折叠屏展开 - 车脸识别
                    if (BIZ_TYPE.TYPE_CAR_FACE == OneSdkManager.getOneSdkParam().bizType && ApolloHolder.isFoldScreenAdaptable() && FoldableUtils.isFoldableExpanded(mContext)) {
                        // Car-face on an expanded foldable forces 1080 wide by 1440 high.
                        params.width = 1080;
                        params.height = 1440;
                    }

                    mGLCameraview.setLayoutParams(params);
                }
                this.cameraConfig.setCameraWidth(this.mICamera.getCameraWidth());
                this.cameraConfig.setCameraHeight(this.mICamera.getCameraHeight());
                if (cameraOrientation == 1) {
                    mediaHelper = new MediaHelper(cameraConfig, mGLCameraview, true);
                } else {
                    mediaHelper = new MediaHelper(cameraConfig, mGLCameraview, false);
                }

                mediaHelper.setOnVideoRecordListener(this);
                mGLCameraview.onResume();

                this.cameraStateCallback.trackCameraOpenStatus("Camera1", "success");
            } else {
                this.cameraStateCallback.trackCameraOpenStatus("Camera1", "fail");
                success = false;
            }
            return success;
        }

    }

    /**
     * 设置白平衡
     */
    public void setCameraWB(final String wb1, final String wb2, int firstDelay, int secondDelay) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. It acts only when the camera is open, not closing, supports the
        // white-balance lock and lists auto; any requested mode it does not support becomes auto.
        // The lock is set, then wb1 is applied after firstDelay ms (negative counts as 0) and wb2
        // later, both through the same Parameters object.
        ICamera2 icamera = this.mICamera;
        if (icamera != null && !this.mICamera.isClosingCamera() && icamera.getCamera() != null) {
            final Camera.Parameters parameters = icamera.getCamera().getParameters();
            if (parameters.isAutoWhiteBalanceLockSupported()) {
                parameters.setAutoWhiteBalanceLock(true);
                List<String> supportedWhiteBalance = parameters.getSupportedWhiteBalance();
                if (supportedWhiteBalance != null && supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                    // 如果设置的白平衡不支持，则使用自动白平衡
                    String preWb = wb1;
                    String afterWb = wb2;
                    if (!supportedWhiteBalance.contains(wb1)) {
                        preWb = Camera.Parameters.WHITE_BALANCE_AUTO;
                    }
                    if (!supportedWhiteBalance.contains(wb2)) {
                        afterWb = Camera.Parameters.WHITE_BALANCE_AUTO;
                    }
                    final String wb1_ = preWb;
                    final String wb2_ = afterWb;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parameters.setWhiteBalance(wb1_);
                            ICamera2 camera = mICamera;
                            if (camera != null && camera.getCamera() != null) {
                                // Skipped if the camera is gone by the time the delay ends.
                                mICamera.getCamera().setParameters(parameters);
                            }
                        }
                    }, firstDelay < 0 ? 0 : firstDelay);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parameters.setWhiteBalance(wb2_);
                            ICamera2 camera = mICamera;
                            if (camera != null && camera.getCamera() != null) {
                                mICamera.getCamera().setParameters(parameters);
                            }
                        }
                    }, firstDelay > 1000 ? 500 : secondDelay);
                }
            }
        }
    }

    public void setGLSurfaceCallback(GLSurfaceCallback callback) {
        this.callback = callback;
    }

    public void startAutoFocus(Camera.AutoFocusCallback cb) {
        this.mICamera.autoFocus(cb);
    }

    /**
     * Consumed by the next non-empty preview frame that reaches the capture branch of
     * onPreviewFrame.
     */
    public void startCapture() {
        captureRequested = true;
    }

    /**
     * Called from onSurfaceCreated once surfaceTexture exists; registering this as the preview
     * callback is what makes onPreviewFrame run.
     */
    public void startPreview() {
        if (this.mICamera != null) {
            try {
                this.mICamera.startPreview(surfaceTexture);
                this.mICamera.setPreviewCallback(this);
                this.callback.onPreviewSuccess();
            } catch (Exception e) {
                this.callback.onPreviewException(e);
            }
        }
    }

    /**
     * Duration is in milliseconds; frameCount is reset so the first drawn frame stamps a new start
     * time.
     */
    public void startRecording(int duration) {
        this.recordDuration = duration;
        this.frameCount = 0;
        beginRecord();
    }

    public void stopRecording() {
        stopVideoRecording();
    }

    public void torchOff() {
        this.mICamera.torchOff();
    }

    public void torchOn() {
        this.mICamera.torchOn();
    }

    /**
     * Degrees written by the orientation listener; -1 until it first reports.
     */
    public int deviceOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    public OrientationEventListener orientationListener = null;
}
