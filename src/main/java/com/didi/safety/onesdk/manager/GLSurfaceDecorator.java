/*
 * Connects a GLSurfaceView to one of two camera back ends: a GLSurfaceRecorder for the old Camera
 * API or a GLSurfaceRecorder2 for camera2. The choice comes from config.isUseCamera2(), and
 * openCamera may change it. Most public commands (pause, resume, focus, torch, capture, recording)
 * branch on that flag and forward to whichever recorder exists. As the recorders'
 * GLSurfaceCallback, it receives frames, throttles them by OneSdkManager.skipTime and, while the
 * detecting flag is set, pushes them with a rotation angle into the ImageDetector, whose results
 * come back through onDetectResult to the DetectionStateListener. Recording works through a queue
 * of VideoConfig segments, each finished segment starting the next, and the listener gets the
 * collected files once the queue is empty.
 */
package com.didi.safety.onesdk.manager;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.FrameCallbackHelper;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.FingerCameraHolder;
import com.didi.safety.onesdk.callback.CameraStateCallback;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.callback.detection.DetectListener;
import com.didi.safety.onesdk.callback.surface.GLSurfaceCallback;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.detect.ImageDetector;
import com.didi.safety.onesdk.listener.DetectionStateListener;
import com.didi.safety.onesdk.listener.PreviewStateListener;
import com.didi.safety.onesdk.listener.RecordStateListener;
import com.didi.safety.onesdk.recorder.GLSurfaceRecorder;
import com.didi.safety.onesdk.recorder2.CameraUtils;
import com.didi.safety.onesdk.recorder2.GLSurfaceRecorder2;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLSurfaceDecorator implements DetectListener, GLSurfaceCallback{

    public final GLSurfaceView surfaceView;
    public final CameraStateCallback cameraStateCallback;
    /**
     * Created anew by each openCamera1 or openCamera2 call, which replaces any detector set
     * through setImageDetector; frames are pushed into it only while detecting is true.
     */
    public ImageDetector imageDetector;
    public RecordStateListener recordStateListener;
    public PreviewStateListener previewStateListener;
    public CameraConfig config;
    public Context context;
    /**
     * Marked volatile so a listener written by setDetectionStateListener is visible to whatever
     * thread later calls onDetectResult.
     */
    public volatile DetectionStateListener detectionStateListener;
    /**
     * Gate for pushing frames to the detector: set by startDetection and by onResume for the
     * global-face business type, cleared by stopDetection, onPause and onDestroy.
     */
    public final AtomicBoolean detecting = new AtomicBoolean(false);
    /**
     * Stamped at the start of openCamera; onPreviewFrame drops frames until config.getAlgoDelay()
     * milliseconds have passed since then.
     */
    public long openTimeMillis=0;
    /**
     * Built in onPreviewSuccess only when ApolloHolder.isReportCameraInfo() is true; otherwise it
     * stays null.
     */
    public OneSdkCameraInfo cameraInfo = null;
    public String algoTag = null;
    public GLSurfaceRecorder recorder;

    /**
     * Pending recording segments: startRecording fills the queue and takes the head, and
     * onRecordFinish takes the next one each time a segment ends.
     */
    public final LinkedList<VideoConfig> videoConfigs;
    /**
     * Files of the segments finished since the last startRecording, in completion order; a copy is
     * handed to the listener after the last segment.
     */
    public final LinkedList<File> recordedFiles;
    /**
     * Time of the last frame pushed in orientation mode 0, used to throttle frames to at most one
     * per OneSdkManager.skipTime milliseconds.
     */
    public long lastFrameTime = 0;
    public GLSurfaceRecorder2 recorder2;

    /**
     * Only stores the collaborators; no camera or recorder exists until openCamera is called.
     */
    public GLSurfaceDecorator(CameraConfig config, Context context, GLSurfaceView surfaceView, CameraStateCallback cameraStateCallback) {
        this.config = config;
        this.context = context;
        this.surfaceView = surfaceView;
        this.cameraStateCallback = cameraStateCallback;
        videoConfigs = new LinkedList<>();
        recordedFiles = new LinkedList<>();
    }

    /**
     * 获取导致成像方向的角度
     */
    public final int getFrameOrientation() {
        // Rotation passed to the detector with each frame in orientation mode 0, and also reported
        // as frameDegree in onPreviewSuccess.
        int orientation = 90;
        // The auto-rotate path reads the sensor orientation from the Camera1 recorder; when
        // recorder is null, as after openCamera2 alone, the configured-facing branch below is used
        // instead.
        if (ApolloHolder.isCameraFrameAutoRotate() && recorder != null && recorder.getCameraInfo() != null) {
            orientation = recorder.getCameraInfo().orientation;
            // 前置摄像头且设备倒置时，角度按270处理
            if (90 == orientation
                    && !config.isBackCamera()
                    && !recorder.isBackCamera()
                    && recorder.isDeviceInverted()) {
                orientation = 270;
            }

        } else {
            // Reached after cleanup has cleared config, in which case no rotation is reported.
            if (config == null) {
                return 0;
            }
            // 90 后摄 270 前摄
            orientation = config.isBackCamera() ? 90 : 270;

            // 全球人脸业务以录制器的摄像头朝向为准
            if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getOneSdkParam().bizType && recorder != null) {
                orientation = recorder.isBackCamera() ? 90 : 270;
            }

        }
        return orientation;
    }

    /**
     * 判断手机是否支持手动白平衡，并记录硬件支持级别
     */
    public final void updateWhiteBalanceSupport(String mCameraId, CameraManager manager) {
        // Skips silently when the camera id could not be resolved or the service lookup failed,
        // leaving the FingerCameraHolder flags unchanged.
        if (manager == null || mCameraId == null) return;
        // Exceptions from reading characteristics or from the tracking callback are swallowed
        // below, so openCamera continues even if this probe fails.
        try {
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(mCameraId);
            boolean isWhiteBalanceSupported = false;
            // Manual white balance counts as supported only when CONTROL_AWB_MODE_OFF is among the
            // available modes; a null array leaves it unsupported.
            int[] availableAWBModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
            if (availableAWBModes != null) {
                for (int availableAWBMode : availableAWBModes) {
                    if (availableAWBMode == CameraCharacteristics.CONTROL_AWB_MODE_OFF) {
                        isWhiteBalanceSupported = true;
                        FingerCameraHolder.setIsManualWBSupported(true);
                        break;
                    }
                }
            }

            if (!isWhiteBalanceSupported) {
                //标记不支持手动白平衡
                FingerCameraHolder.setIsManualWBSupported(false);
            }

            Integer level = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            // The hardware level and the mode list are reported together; when the mode array is
            // null, the literal "0" is reported in its place.
            String modeStr = "0";
            if (availableAWBModes != null) {
                modeStr = Arrays.toString(availableAWBModes);
            }
            cameraStateCallback.trackCamera2WbStatus(String.valueOf(level), modeStr);

            // A missing hardware level is stored as 10 rather than left unset.
            if (level != null) {
                FingerCameraHolder.setHardWareSupportedLevel(level);
            } else {
                FingerCameraHolder.setHardWareSupportedLevel(10);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Takes effect on the next frame pushed, since every pushData call reads
     * config.getModelTypes(); ignored once cleanup has cleared config.
     */
    public void changeModelType(String[] modelTypes) {
        if (config != null) {
            config.setModelTypes(modelTypes);
        }
    }


    /**
     * Deletes the shared temp directory, releases both recorders and drops config and context.
     * Afterwards, getFrameOrientation, getCameraState, onDestroy, onRecordFinish and both frame
     * callbacks return early.
     */
    public void cleanup() {
        File cacheDir = PathUtils.getUnitedTempDir(context);
        if (cacheDir != null) {
            if (cacheDir.exists()) {
                FileUtils.deleteDir(cacheDir);
            }
        }

        if (recorder != null) {
            recorder.cleanup();
        }

        if (recorder2 != null) {
            recorder2.cleanup();
        }

        // With config null, a later onDestroy returns at once, so that path does not run cleanup
        // twice.
        config = null;
        context = null;


        recordedFiles.clear();
        videoConfigs.clear();
    }


    public String getAlgoTag() {
        return this.algoTag;
    }

    /**
     * Returns 0 when config is gone or the selected recorder was never created; when
     * isIgnoreFocusFrame is set, the frame callbacks compare the result with 3 to decide whether
     * to skip a frame.
     */
    public int getCameraState(){
        if (config != null) {
            if (!config.isUseCamera2()) {
                // camera1
                return (recorder == null) ? 0 : recorder.getCameraState();
            } else {
                // camera2
                return (recorder2 == null) ? 0 : recorder2.getCameraState();
            }
        }

        return 0;
    }

    /**
     * Refreshes only deviceDirection on each call; the other fields keep the values captured in
     * onPreviewSuccess, and null comes back when reporting was off.
     */
    public OneSdkCameraInfo getOnesdkCameraInfo() {
        if (cameraInfo != null && recorder != null) {
            cameraInfo.deviceDirection = recorder.getDeviceDirectionInfo();
        }
        return cameraInfo;
    }

    public boolean isClosingCamera() {
        // Only the Camera1 recorder is consulted, so when recorder is null, as after openCamera2,
        // this reports false.
        return recorder != null && recorder.isClosingCamera();
    }

    public boolean isDetecting() {
        return detecting.get();
    }

    @Override
    public void onCameraException(String message) {
        if (null != previewStateListener) {
            previewStateListener.onCameraException(message);
        }
    }

    @Override
    public void onCaptureException(Throwable e) {
        // Record-side callbacks call recordStateListener directly, so setRecordStateListener has
        // to be called before capturing or recording starts.
        recordStateListener.onCaptureException(e);
    }


    /**
     * Stops the selected recorder, clears detecting when algorithms are enabled, then runs
     * cleanup; returns at once if cleanup already ran.
     */
    public void onDestroy() {
        if(config == null) {
            return;
        }

        if (!config.isUseCamera2()) {
            // camera1
            if (recorder != null) {
                recorder.onDestroy();
            }
        } else {
            // camera2
            if (recorder2 != null) {
                recorder2.onDestroy();
            }
        }

        if (config != null && config.isCallAlgorithm()) {
            detecting.set(false);

            if (OneSdkManager.isGlobalColorful()) {
                OneSdkManager.getColorFaceMsg().append("->stopAlgo");
            }
        }

        cleanup();
    }


    @Override
    public void onDetectResult(byte[] data, DetectResultBean detectResultModel) {
        // The frame callbacks also call this directly for third-party configs, forwarding the raw
        // frame with a null result instead of going through the detector.
        detectionStateListener.onDetectionData(data, detectResultModel);
    }


    /**
     * Unlike onPreviewFrame, this path applies no algorithm start delay and does not feed
     * FrameCallbackHelper; the frame size comes from the arguments.
     */
    @Override
    public void onImageFrameAvailable(byte[] data, int frameWidth, int frameHeight) {
        try {

            // Example: with skipTime 100 and the last pushed frame at t=1000, frames before t=1100
            // are dropped. lastFrameTime advances only in orientation mode 0, so mode 1 and
            // third-party frames are not throttled by it.
            long currentFrameTime = System.currentTimeMillis();
            if(currentFrameTime - lastFrameTime < OneSdkManager.skipTime){
                return;
            }
            // 状态3为对焦中，按配置跳过对焦帧
            if (config == null ||
                    (config.isCallAlgorithm()
                            && detecting.get()
                    && !(config.isIgnoreFocusFrame() && getCameraState() == 3)
                    )) {
                // The outer condition admits a null config, so it is rejected here before any
                // further use.
                if (config == null) {
                    return;
                }
                if (config.isThirdParty()) {
                    onDetectResult(data, null);
                    return;
                }

                if (config != null  && config.isCallAlgorithm()) {
                    // Orientation mode 0 pushes frames with the angle from getFrameOrientation,
                    // mode 1 pushes them with 0, and any other value drops the frame.
                    if (config.getCameraOrientation() == 0) {
                        lastFrameTime = System.currentTimeMillis();
                        int rotatedDegree = getFrameOrientation();
                        imageDetector.pushData(algoTag, data, frameWidth, frameHeight, config.getViewRect(), config.getViewPosition(), config.getModelTypes(), rotatedDegree);
                    } else if (config.getCameraOrientation() == 1) {
                        imageDetector.pushData(algoTag, data, frameWidth, frameHeight, config.getViewRect(), config.getViewPosition(), config.getModelTypes(), 0);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure in this path, including one from pushData, is reported as a camera
            // exception instead of propagating back into the recorder.
            if (null != previewStateListener) {
                previewStateListener.onCameraException(throwable.toString());
            }
        }
    }

    /**
     * Stops the selected recorder and clears detecting when algorithms are enabled; onResume sets
     * it again only for the global-face business type, so other types need startDetection to
     * resume pushing frames.
     */
    public void onPause() {
        if (!config.isUseCamera2()) {
            // camera1
            if (recorder != null) {
                recorder.onPause();
            }
        } else {
            // camera2
            if (recorder2 != null) {
                recorder2.onPause();
            }
        }

        if (config.isCallAlgorithm()) {
            detecting.set(false);

            if (OneSdkManager.isGlobalColorful()) {
                OneSdkManager.getColorFaceMsg().append("->stopAlgo");
            }
        }

    }

    @Override
    public void onPicCaptured(byte[] data) {
        recordStateListener.onPicCaptured(data);
    }

    @Override
    public void onPreviewException(Exception e) {
        if (null != previewStateListener) {
            previewStateListener.onPreviewException(e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {

            // Every frame reaches FrameCallbackHelper before any throttling, so its consumers see
            // the full frame rate.
            FrameCallbackHelper.getInst().callbackPreviewFrame(data);
            long currentFrameTime = System.currentTimeMillis();
            if(currentFrameTime - lastFrameTime < OneSdkManager.skipTime){
                return;
            }

            //预览后开启算法时间延时
            if (config != null) {
                // With an algoDelay of 800, frames arriving within 800 ms of openCamera are
                // skipped; with 0, none are held back.
                long algoDelay = config.getAlgoDelay();
                if (currentFrameTime - openTimeMillis < algoDelay) {
                    return;
                }
            }

            if (config != null
                    && config.isCallAlgorithm()
                    && detecting.get()
                    && !(config.isIgnoreFocusFrame() && getCameraState() == 3)) {
                if(config.isThirdParty()){
                    onDetectResult(data,null);
                    return;
                }

                if (config.getCameraOrientation() == 0) {
                    lastFrameTime = System.currentTimeMillis();
                    int rotatedDegree = getFrameOrientation();
                    // Frame dimensions come from the camera's current preview size, not from the
                    // callback arguments.
                    imageDetector.pushData(algoTag, data, camera.getParameters().getPreviewSize().width,
                            camera.getParameters().getPreviewSize().height, config.getViewRect(), config.getViewPosition(), config.getModelTypes(), rotatedDegree);
                } else if (config.getCameraOrientation() == 1) {
                    imageDetector.pushData(algoTag, data, camera.getParameters().getPreviewSize().width,
                            camera.getParameters().getPreviewSize().height, config.getViewRect(), config.getViewPosition(), config.getModelTypes(), 0);
                }
            }
        } catch (Throwable throwable) {
            if (null != previewStateListener) {
                previewStateListener.onCameraException(throwable.toString());
            }
        }
    }

    @Override
    public void onPreviewSuccess() {
        // When no preview listener is registered, nothing happens, and cameraInfo keeps its
        // previous value.
        if (null != previewStateListener) {
            cameraInfo = null;
            if (ApolloHolder.isReportCameraInfo()) {
                // A failure partway through leaves a partly filled object, which is still
                // delivered because the catch swallows the error.
                try {
                    cameraInfo = new OneSdkCameraInfo();
                    // Only the Camera1 recorder supplies these fields; when recorder is null, the
                    // listener receives an object with none of them set.
                    if (recorder != null) {
                        cameraInfo.ddfp = WsgSecInfo.customId(context);

                        cameraInfo.cameraId = recorder.getCameraId();
                        cameraInfo.displayOrientation = recorder.getDisplayRotation();
                        cameraInfo.frameDegree = getFrameOrientation();
                        cameraInfo.activityOrientation = context.getResources().getConfiguration().orientation;

                        cameraInfo.screenOrientation = recorder.getScreenDegree();
                        cameraInfo.frameAutoRotate = ApolloHolder.isCameraFrameAutoRotate();

                        Camera.CameraInfo tmpInfo = recorder.getCameraInfo();
                        if (tmpInfo != null) {
                            cameraInfo.orientation = tmpInfo.orientation;
                            cameraInfo.facing = tmpInfo.facing;
                        }
                    }
                } catch (Throwable ignore) {
                }
            }
            previewStateListener.onPreviewSuccess(cameraInfo);
        }
    }

    @Override
    public void onRecordException(Exception e) {
        recordStateListener.onRecordException(e);
    }

    /**
     * Handles the end of one segment: it optionally keeps a low-quality copy, prepends the key
     * bytes to encrypted output, appends the file to recordedFiles, and then either reports the
     * full list or starts the next queued segment.
     */
    @Override
    public void onRecordFinish(VideoInfo videoInfo, CameraConfig cameraConfig) {
        if (config == null) {
            return;
        }
        // SaveLowQualityVideo
        if (cameraConfig != null) {
                if (cameraConfig.isCollectLowQualityCase()) {
                    // If the capture directory already exists, it is deleted and recreated, so it
                    // starts empty on each finish.
                    File cacheDir = PathUtils.getCaptureDir(context, "AccessSecurityTempDir/access_security_onesdk/lowQualityCase");

                    if (!cacheDir.exists()) {
                        cacheDir.mkdir();
                    } else if (cacheDir.exists()) {
                        FileUtils.deleteDir(cacheDir);
                        cacheDir.mkdir();
                    }
                // The copy always goes to a fixed low_video.mp4 name under the encrypted file's
                // parent, with the encrypted or the plain file as source; copy errors are ignored.
                try {
                    if (cameraConfig.isEnableEncrypt()) {
                        FileUtils.copyFile(videoInfo.getEncryptVideoFile().getAbsolutePath(), videoInfo.getEncryptVideoFile().getParent()+"/lowQualityCase/low_video.mp4");
                    } else {
                        FileUtils.copyFile(videoInfo.getNormalVideoFile().getAbsolutePath(), videoInfo.getEncryptVideoFile().getParent()+"/lowQualityCase/low_video.mp4");
                    }
                } catch (Exception e) {

                }
            }
        }

        // Rewrites the encrypted file in place as key bytes followed by its previous content: for
        // a 1000-byte file and a 16-byte UTF-8 key, all 1000 bytes are read, the key is written at
        // offset 0 and the old bytes at offset 16, giving 1016 bytes.
        if (cameraConfig != null && cameraConfig.getEncryptKey() != null && cameraConfig.isEnableEncrypt()) {

            RandomAccessFile ef = null;
            try {
                byte[] keyArr = cameraConfig.getEncryptKey().getBytes(Charset.forName("UTF-8"));

                ef = new RandomAccessFile(videoInfo.getEncryptVideoFile().getAbsolutePath(), "rws");
                // The length is cast to int and the whole file is read into one buffer, so it is
                // held in memory at once.
                int efLength = (int)ef.length();
                int keyLength = keyArr.length;
                byte[] byteBuffer = new byte[efLength];

                ef.read(byteBuffer, 0, efLength);

                // rewind to the beginning of the file
                ef.seek(0);

                // Write the key at the start, followed by the original content
                ef.write(keyArr);
                ef.seek(keyLength);
                ef.write(byteBuffer);

            } catch (Exception e) {
            } finally {
                FileUtils.closeQuietly(ef);
            }
        }



        // An empty queue means this was the last segment; the listener gets a copy of
        // recordedFiles together with this segment's picture data.
        if (videoConfigs.isEmpty()) {
            if (cameraConfig != null && cameraConfig.isEnableEncrypt()) {
                recordedFiles.add(videoInfo.getEncryptVideoFile());
            } else {
                recordedFiles.add(videoInfo.getNormalVideoFile());
            }
            recordStateListener.onRecordFinish(recordedFiles == null ? null : new LinkedList<>(recordedFiles),
                    videoInfo.getPicData());
        } else {
            if (cameraConfig != null && cameraConfig.isEnableEncrypt()) {
                recordedFiles.add(videoInfo.getEncryptVideoFile());
            } else {
                recordedFiles.add(videoInfo.getNormalVideoFile());
            }
            // 继续录制队列中的下一段视频
            VideoConfig videoConfig = videoConfigs.poll();
            // White-balance setup for the next segment follows the global ApolloHolder flag, while
            // the recording call below follows config.isUseCamera2(); openCamera sets both to
            // false together when it falls back to Camera1.
            if (ApolloHolder.isUseCamera2()) {
                if (recorder2 != null && videoConfig != null && videoConfig.enableCameraFingurePrint) {
                    // Camera2 takes its temperature ranges from ApolloHolder lists, whereas
                    // Camera1 uses the per-segment values in the VideoConfig.
                    recorder2.setCameraWB(ApolloHolder.getTemperatureAndroidStartList(),
                            ApolloHolder.getTemperatureAndroidEndList(), true);
                }
            } else {
                if (videoConfig != null && videoConfig.enableCameraFingurePrint) {
                    setCameraWB(videoConfig.temperatureStart, videoConfig.temperatureEnd, videoConfig.timeStart, videoConfig.timeEnd);
                }
            }
            int videoLength = videoConfig.videoLength;
            //camera1
            if (!config.isUseCamera2()) {
                if (recorder != null) {
                    recorder.startRecording(videoLength);
                }
            } else {
                // camera2
                if (recorder2 != null) {
                    recorder2.startRecording(videoLength);
                }
            }
        }
    }

    @Override
    public void onRecordVideoStart() {
        recordStateListener.onRecordStart();
    }

    /**
     * Resumes the selected recorder; detecting is switched back on here only for the global-face
     * business type with algorithms enabled.
     */
    public void onResume() throws Throwable{
        if (!config.isUseCamera2()) {
            // camera1
            if (recorder != null) {
                recorder.onResume();
            }
        } else {
            // camera2
            if (recorder2 != null) {
                recorder2.onResume();
            }
        }

        if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getOneSdkParam().bizType
                && config.isCallAlgorithm()) {
            detecting.set(true);

            if (OneSdkManager.isGlobalColorful()) {
                OneSdkManager.getColorFaceMsg().append("->startAlgo");
            }
        }
    }

    /**
     * Records the open time and chooses the API. For camera2 it resolves an id through
     * CameraUtils.getCameraId. If that yields nothing, it either uses "0" for a back or "1" for a
     * front camera when ApolloHolder.isSpecifyDefaultId() is set, or falls back to Camera1. Each
     * branch sends trackVerifyCameraCrash once with the collected params before opening.
     */
    public boolean openCamera() throws Throwable {

        HashMap<String,Object> params = new HashMap<>();
        params.put("isUseCamera2", config.isUseCamera2());
        params.put("isSpecifyDefaultId", ApolloHolder.isSpecifyDefaultId());

        openTimeMillis = System.currentTimeMillis();
        if (config != null && config.isUseCamera2()) {
            // camera2
            CameraManager manager = null;
            String mCameraId = null;
            // A lookup failure is tracked and leaves mCameraId null, which then takes the same
            // path as an empty id.
            try {
                 manager = (CameraManager) SystemUtils.getSystemService(context, Context.CAMERA_SERVICE);
                mCameraId = CameraUtils.getCameraId(manager, context, config);
            } catch (Exception e) {
                cameraStateCallback.trackCameraErrorStatus("Camera2", "Error", e.getMessage());
            }

            params.put("mCameraId", TextUtils.isEmpty(mCameraId) ? "cameraId is null" : mCameraId);

            boolean isCamera2ControlStatusException = TextUtils.isEmpty(mCameraId);
            if (isCamera2ControlStatusException) {
                if (ApolloHolder.isSpecifyDefaultId()) {
                    String mSpecifyCameraId;
                    if (config.isBackCamera()) {
                        mSpecifyCameraId = "0";
                    } else {
                        mSpecifyCameraId = "1";
                    }

                    params.put("mSpecifyCameraId", mSpecifyCameraId);

                    updateWhiteBalanceSupport(mSpecifyCameraId, manager);

                    cameraStateCallback.trackVerifyCameraCrash(params);

                    return openCamera2(mSpecifyCameraId, manager);
                } else {
                    cameraStateCallback.trackVerifyCameraCrash(params);
                    // Turning off the global flag as well keeps later ApolloHolder.isUseCamera2()
                    // checks, such as the one in onRecordFinish, in step with the Camera1
                    // recorder.
                    ApolloHolder.setIsUseCamera2(false);
                    config.setUseCamera2(false);
                    return openCamera1();
                }
            }

            cameraStateCallback.trackVerifyCameraCrash(params);

            // Probing here sets the FingerCameraHolder white-balance flags before recorder2 is
            // created.
            updateWhiteBalanceSupport(mCameraId, manager);

            return openCamera2(mCameraId, manager);
        }

        cameraStateCallback.trackVerifyCameraCrash(params);
        return openCamera1();
    }


    /**
     * Replaces any previous Camera1 recorder; the detector is created after the open call, so it
     * exists whether the open returns true or false, but not when it throws.
     */
    public boolean openCamera1() throws Throwable{
        this.recorder = new GLSurfaceRecorder(context, surfaceView, config, cameraStateCallback);
        this.recorder.setGLSurfaceCallback(this);
        boolean openSucc = this.recorder.openCamera(config.getCameraOrientation(), config.getCameraID());
        imageDetector = new ImageDetector(this);

        return openSucc;
    }

    /**
     * Here the detector is created before the open call, so it exists even if openCamera throws.
     */
    public boolean openCamera2(String mCameraId, CameraManager manager) throws Throwable {
        this.recorder2 = new GLSurfaceRecorder2(context, surfaceView, config, cameraStateCallback);
        this.recorder2.setGLSurfaceCallback(this);
        imageDetector = new ImageDetector(this);
        return this.recorder2.openCamera(mCameraId, manager);
    }


    /**
     * Only a changed tag is stored and logged; TextUtils.equals treats two nulls as equal, so
     * setting null twice does nothing. The stored tag accompanies every pushData call.
     */
    public void setAlgoTag(String algoTag) {
        if (!TextUtils.equals(this.algoTag, algoTag)) {
            if (OneSdkManager.isGlobalColorful()) {
                OneSdkManager.getColorFaceMsg().append("->setAlgoTag:")
                        .append("oldTag=").append(this.algoTag)
                        .append(",newTag=").append(algoTag);
            }
            this.algoTag = algoTag;
        }
    }

    /**
     * Reaches only the Camera1 recorder; camera2 white balance is set through
     * recorder2.setCameraWB with the ApolloHolder lists instead.
     */
    public void setCameraWB(String temperatureStart, String temperatureEnd, int timeStart, int timeEnd) {
        if (recorder != null) {
            recorder.setCameraWB(temperatureStart, temperatureEnd, timeStart, timeEnd);
        }
    }


    public void setDetectionStateListener(DetectionStateListener detectionStateListener) {
        this.detectionStateListener = detectionStateListener;
    }


    /**
     * A detector set here lasts only if set after opening, since openCamera1 and openCamera2 each
     * create a new one.
     */
    public void setImageDetector(ImageDetector imageDetector) {
        this.imageDetector = imageDetector;
    }


    public void setPreviewStateListener(PreviewStateListener previewStateListener) {
        this.previewStateListener = previewStateListener;
    }

    public void setRecordStateListener(RecordStateListener recordStateListener) {
        this.recordStateListener = recordStateListener;
    }

    /**
     * The injected recorder is also the one getFrameOrientation, isClosingCamera and
     * onPreviewSuccess read, whichever camera API is selected.
     */
    public void setRecorder(GLSurfaceRecorder recorder) {
        this.recorder = recorder;
    }



    /**
     * Like the other forwarders, this does nothing if the selected recorder has not been created
     * yet.
     */
    public void startAutoFocus(Camera.AutoFocusCallback cb) {
        if (!config.isUseCamera2()) {
            // camera1
            if (recorder != null) {
                recorder.startAutoFocus(cb);
            }
        } else {
            // camera2
            if (recorder2 != null) {
                recorder2.startAutoFocus(cb);
            }
        }
    }

    public void startCapture() {
        if (!config.isUseCamera2()) {
            // camera1
            if (recorder != null) {
                recorder.startCapture();
            }
        } else {
            // camera2
            if (recorder2 != null) {
                recorder2.startCapture();
            }
        }
    }

    /**
     * Frames reach the detector only when config.isCallAlgorithm() is also true; setting this flag
     * alone does not check that.
     */
    public void startDetection() {
        this.detecting.set(true);

        if (OneSdkManager.isGlobalColorful()) {
            OneSdkManager.getColorFaceMsg().append("->startAlgo");
        }
    }

    /**
     * Resets the queue and the file list, copies the configs in order and starts the first
     * segment. For three configs, the first starts here, the second and third start as the first
     * and second finish, and a list of three files is reported after the third.
     */
    public void startRecording(VideoConfig[] videoConfigs) {
        if (this.videoConfigs != null) {
            this.videoConfigs.clear();
        }
        if (this.recordedFiles != null) {
            this.recordedFiles.clear();
        }
        if (this.videoConfigs.isEmpty()) {
            for (VideoConfig videoConfig : videoConfigs) {
                this.videoConfigs.add(videoConfig);
            }
        }
        //camera1
        if (this.recorder != null && !config.isUseCamera2()) {
            VideoConfig videoConfig = this.videoConfigs.poll();
            if (videoConfig != null && videoConfig.enableCameraFingurePrint) {
                setCameraWB(videoConfig.temperatureStart, videoConfig.temperatureEnd, videoConfig.timeStart, videoConfig.timeEnd);
            }
            this.recorder.startRecording(videoConfig.videoLength);
        } else {
            //camera2
            VideoConfig videoConfig = this.videoConfigs.poll();
            if (this.recorder2 != null) {
                if (videoConfig != null && videoConfig.enableCameraFingurePrint) {
                    this.recorder2.setCameraWB(ApolloHolder.getTemperatureAndroidStartList(),
                            ApolloHolder.getTemperatureAndroidEndList(), true);
                }
                this.recorder2.startRecording(videoConfig.videoLength);
            }

        }

    }

    public void stopDetection() {
        this.detecting.set(false);

        if (OneSdkManager.isGlobalColorful()) {
            OneSdkManager.getColorFaceMsg().append("->stopAlgo");
        }
    }

    /**
     * Does not clear videoConfigs, so if the recorder reports a finish afterwards, onRecordFinish
     * still starts any queued segment.
     */
    public void stopRecording() {
        if (!config.isUseCamera2()) {
            // camera1
            if (recorder != null) {
                recorder.stopRecording();
            }
        } else {
            // camera2
            if (recorder2 != null) {
                recorder2.stopRecording();
            }
        }
    }

    /**
     * Forwards to the recorder matching config.isUseCamera2(); nothing happens before openCamera
     * has created it.
     */
    public void torchOff() {
        if (!config.isUseCamera2()) {
            // camera1
            if (recorder != null) {
                recorder.torchOff();
            }
        } else {
            // camera2
            if (recorder2 != null) {
                recorder2.torchOff();
            }
        }
    }

    public void torchOn() {
        if (!config.isUseCamera2()) {
            // camera1
            if (recorder != null) {
                recorder.torchOn();
            }
        } else {
            // camera2
            if (recorder2 != null) {
                recorder2.torchOn();
            }
        }

    }

}
