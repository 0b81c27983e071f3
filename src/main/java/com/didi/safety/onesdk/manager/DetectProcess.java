/*
 * Drives one detection session: permission check, native library and model loading, the guide,
 * camera preview, capture, recording and watermarking. Subclasses supply the config request, guide
 * and detect screens, error handling and bury points. The static inst holds the current session;
 * the constructor sets it and finish clears it. A typical path is start, onRequestConfig,
 * notifyGuide, a permission check, loadSo2, DetectProcess$5 and $7, onShowGuide, and then
 * notifyOpenCamera or initMediaComponents before any capture, recording or algorithm calls.
 * Camera, capture and record events arrive through the listener fields and are passed to the
 * caller's callbacks on the main thread.
 */
package com.didi.safety.onesdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.callback.AlgoCallback;
import com.didi.safety.onesdk.callback.CameraStateCallback;
import com.didi.safety.onesdk.callback.CaptureCallback;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.callback.ModelDetectCallback;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.detect.ImageDetector;
import com.didi.safety.onesdk.listener.DetectionStateListener;
import com.didi.safety.onesdk.listener.PreviewStateListener;
import com.didi.safety.onesdk.listener.RecordStateListener;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.permission.AudioPermissionActivity;
import com.didi.safety.onesdk.permission.GlobalPermissionActivity;
import com.didi.safety.onesdk.permission.GlobalPermissionCallback;
import com.didi.safety.onesdk.recorder.GLSurfaceRecorder;
import com.didi.safety.onesdk.util.AlgoHandler;
import com.didi.safety.onesdk.util.FileUtils;
import com.didi.safety.onesdk.util.LogUtils;
import com.didi.safety.onesdk.util.ModelUtil;
import com.didi.safety.onesdk.util.OneGlobalFaceConst;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.alphaonesdk.AlphaWaterMark;
import com.didichuxing.alphaonesdk.OnesdkConfig;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.dfbasesdk.camera2.CameraPermissionAct2;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.PermissionUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 检测流程抽象类
 * 派生类实现具体流程
 */
@SuppressWarnings({"TryFinallyCanBeTryWithResources", "WeakerAccess"})
public abstract class DetectProcess {

    // Reached from start through onStart, and is the only step start takes.
    public abstract void onRequestConfig();

    // Called once the libraries are loaded and, when a detect pattern applies, once the model has
    // also initialized successfully. The caller is DetectProcess$5 or DetectProcess$7.
    public abstract void onShowGuide(int detectType);

    // Hook that runs at the start of notifyGuide, before any permission check. The default does
    // nothing.
    public void onNotifyGuide(int detectType) {
    }

    public abstract void onShowDetect(int detectType, FragmentActivity activity, boolean isForcedTakePhoto);

    // Receives errors from reportError, always with a null JSON object on that path.
    public abstract void onError(OneSdkError error, JSONObject json);

    public static class Config {
        public String cameraPermissionInstructions;
    }

    // Set by the constructor and cleared by finish. While it is null, loadSo2 and
    // checkCameraPermission report STATE_EXCEPTION and do nothing else.
    public Context context;
    public CameraConfig cameraConfig;
    public ModelDetectCallback modelDetectCallback;
    public CaptureCallback captureCallback;
    public RecordCallback recordCallback;

    // Set by the watermark init task. The marking listener in addWaterMark returns 0 without
    // touching the engine until this is true.
    public volatile boolean waterMarkReady = false;
    // Once true, every later checkCameraPermission call succeeds at once, without opening any
    // permission screen.
    public boolean permissionGranted = false;
    // 0 means idle, 1 means a start was requested, and 2 means recording has started.
    // notifyStartRecord only proceeds from 0.
    public int recordState = 0;
    public VideoConfig[] videoConfigs = null;
    public GLSurfaceDecorator surfaceDecorator;
    public GLSurfaceRecorder surfaceRecorder;
    public AlphaWaterMark waterMark;
    // The current session. It is set by the constructor and cleared by finish, and reportError and
    // the load callbacks check it before acting.
    public static volatile DetectProcess inst;
    // When true in a debug build, getInst throws instead of returning null.
    public static boolean exceptWarning = false;
    // Trace of the last getInst call made while inst was null. The constructor clears it.
    public static String npeStackTrace = null;
    // Trace of whoever called finish. getInst logs it before throwing.
    public static String finishStackTrace = null;

    // Returns null when no session exists, after first recording the calling trace. It throws only
    // in the warning-plus-debug case.
    public static DetectProcess getInst() {
        if (inst == null) {
            npeStackTrace = buildStackTrace(10);
            if (exceptWarning && WsgSecInfo.isDebugBoolean(OneSdkManager.getApplicationContext())) {
                if (finishStackTrace != null) {
                    SystemUtils.log(6, "OneSDK", "finishStackTrace-------------------\n", null);
                    SystemUtils.log(6, "OneSDK", finishStackTrace, null);
                    SystemUtils.log(6, "OneSDK", "finishStackTrace-------------------", null);
                }

                throw new IllegalStateException("DetectProcess.inst is null");
            }
        }
        return inst;
    }

    public static String getNpeStackTrace() {
        return npeStackTrace;
    }

    public static String getFinishStackTrace() {
        return finishStackTrace;
    }

    public static String buildStackTrace(int topLen) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Starts at index 5 to skip the innermost frames and stops before topLen. For example,
            // topLen 10 keeps at most five frames (indices 5 to 9), and 13 keeps at most eight.
            for (int i = 5; i < stackTraceElements.length && i < topLen; i++) {
                StackTraceElement element = stackTraceElements[i];
                sb.append(element.getClassName() + "." + element.getMethodName() + "\n");
            }
        } catch (Throwable ignored) {
        }
        return sb.toString();
    }

    // Every new instance replaces inst, so the most recently constructed process is the registered
    // session. Both stored traces are reset for it.
    public DetectProcess(@NonNull Context appContext,
                         @NonNull DetectProcess.Config config) {
        context = appContext;
        inst = this;
        npeStackTrace = null;
        finishStackTrace = null;
    }

    public void start() {
        onStart();
    }

    public void notifyGuide(int detectType) {
        onNotifyGuide(detectType);
        // A backloaded permission, or a type that needs no permission, goes straight to library
        // loading. Otherwise the check runs without the settings dialog, and libraries load only
        // on success.
        if (isCameraPermissionBackloaded(detectType) || !needCameraPermission(detectType)) {
            loadSo2(detectType);
            return;
        }
        checkCameraPermission(detectType, false, new PermissionCallback() {
            @Override
            public void onStatus(int status, String message) {
                onCameraPermissionStatus(detectType, status, message);
            }

            @Override
            public void onError(OneSdkError error) {
                reportError(error);
            }

            @Override
            public void onSuccess() {
                loadSo2(detectType);
            }
        });
    }

    public boolean needCameraPermission(int bizType) {
        return true;
    }

    public void onCameraPermissionStatus(int detectType, int status, String message) {

    }

    public boolean isCameraPermissionBackloaded(int bizType) {
        return false;
    }

    // Unlike notifyGuide, this check may show the go-to-settings dialog, and the result goes to
    // the caller's own callback.
    public void notifyRequestPermission(int detectType, PermissionCallback callback) {
        checkCameraPermission(detectType, true, callback);
    }

    public void notifyDetect(int detectType, FragmentActivity activity, boolean needSelectPhoto) {
        onShowDetect(detectType, activity, needSelectPhoto);
    }

    // The photo arrives later through recordStateListener.onPicCaptured, on the main thread. A
    // null callback means the photo is dropped.
    public void notifyTakePhoto(@Nullable CaptureCallback callback) {
        captureCallback = callback;
        if (surfaceDecorator != null) {
            surfaceDecorator.startCapture();
        }
    }

    public void notifyStartRecord(@Nullable RecordCallback callback, VideoConfig[] configs) {
        // A second start is ignored while a recording is pending or running.
        if (recordState != 0) {
            return;
        }
        videoConfigs = configs;
        recordCallback = callback;
        if (surfaceDecorator != null) {
            // The state moves to 1 only when a decorator exists to record with. Without one, the
            // configs and callback are stored but nothing starts.
            recordState = 1;
            surfaceDecorator.startRecording(configs);
        }
    }

    public void notifyStopRecord() {
        if (surfaceDecorator != null) {
            // The state is reset here straight away; the finish callback sets it to 0 again later.
            recordState = 0;
            surfaceDecorator.stopRecording();
        }
    }

    public void notifyStartAlgo(AlgoCallback callback) {
        // cameraConfig must already be set by notifyOpenCamera or initMediaComponents before this
        // is called.
        if (cameraConfig.isCallAlgorithm()) {
            // onAlgoStart fires only when detection actually starts now, not when it was already
            // running.
            if (surfaceDecorator != null && !surfaceDecorator.isDetecting()) {
                surfaceDecorator.setDetectionStateListener(detectionStateListener);
                surfaceDecorator.startDetection();
                callback.onAlgoStart();
            }
        }
    }

    public void notifyStopAlgo() {
        if (cameraConfig.isCallAlgorithm()) {
            if (surfaceDecorator != null && surfaceDecorator.isDetecting()) {
                surfaceDecorator.stopDetection();
            }
        }
    }

    public void handleEvent(int event) {

    }

    public void changeModelType(String[] bizActions) {
        if (surfaceDecorator != null) {
            surfaceDecorator.changeModelType(bizActions);
        }
    }

    public boolean isAlgoDetecting() {
        return surfaceDecorator != null && surfaceDecorator.isDetecting();
    }

    public void notifyFocus(@Nullable Camera.AutoFocusCallback callback) {
        if (surfaceDecorator != null) {
            surfaceDecorator.startAutoFocus(callback);
        }
    }

    // This method and the no-argument notifyOpenCamera act on the recorder created by
    // initMediaComponents, not on the decorator.
    public void notifyCloseCamera() {
        if (surfaceRecorder != null) {
            surfaceRecorder.onPause();
        }
    }

    public void notifyOpenCamera() {
        try {
            surfaceRecorder.onResume();
        } catch (Throwable e) {
            // An open failure goes to the detect callback, or becomes CAMERA_UNAVAILABLE when no
            // callback is set.
            if (modelDetectCallback != null) {
                modelDetectCallback.onPreviewException(e);
            } else {
                reportError(OneSdkError.CAMERA_UNAVAILABLE);
            }
        }
    }

    public OneSdkCameraInfo getOnesdkCameraInfo() {
        return surfaceDecorator != null ? surfaceDecorator.getOnesdkCameraInfo() : null;
    }

    public void finish() {
        // inst is cleared first, so reportError and any load callbacks still pending stop
        // forwarding results for this session.
        inst = null;
        // Native release and watermark release are posted to the algorithm handler instead of
        // running on the calling thread.
        AlgoHandler.getInst().post(new DetectProcess$9());

        waterMarkReady = false;

        if (waterMark != null) {
            AlgoHandler.getInst().post(new Runnable() {
                @Override
                public void run() {
                    waterMark.unInit();
                }
            });
        }

        // Temporary files are deleted while context is still available, before it is cleared
        // below.
        OneSdkManager.deleteFiles(context);

        recordCallback = null;
        captureCallback = null;
        modelDetectCallback = null;
        cameraConfig = null;
        context = null;
        recordState = 0;
        detectionStateListener = null;
        // The decorator is cleaned up and dropped. After that, the camera methods that check for
        // it do nothing.
        if (surfaceDecorator != null) {
            surfaceDecorator.cleanup();
            surfaceDecorator = null;
        }
        // Recorded last so that getInst can log who ended the session. A topLen of 13 keeps up to
        // eight frames.
        finishStackTrace = buildStackTrace(13);
    }

    public boolean isHidePermissionInstruction(int bizType) {
        return false;
    }

    /**
     * 权限说明文案
     */
    public String getCameraPermissionInstructions(int bizType) {
        return OneSdkManager.getString(R.string.safety_onesdk_camera_instruction);
    }

    /**
     * 权限说明主题色
     */
    public int getThemeColor(int bizType) {
        // This is the default for every biz type; subclasses may return their own color.
        return 0xFFFF7E33;
    }

    public boolean needWaterMark(int bizType) {
        return true;
    }

    // A null cb makes the call do nothing. Otherwise cb always gets a result: on the caller's
    // thread for the early cases, and on the main thread after dark marking.
    public void addWaterMark(byte[] originJpg, final int mark, final String exif, final DarkMarkCallback cb) {
        if (cb == null) {
            return;
        }

        // A missing image produces mark -1, a null markJpg and the message jpg is null.
        if (originJpg == null) {
            DarkMarkCallback.WaterMarkResult result = new DarkMarkCallback.WaterMarkResult();
            result.markJpg = null;
            result.message = "jpg is null";
            result.mark = -1;
            cb.onWaterMarkResult(result);
            return;
        }

        // A negative mark means no dark mark is added. The image is returned unchanged, or with
        // the EXIF mark added when exif is given, and the result keeps the negative mark.
        if (mark < 0) {
            DarkMarkCallback.WaterMarkResult result = new DarkMarkCallback.WaterMarkResult();
            if (exif != null) {
                result.markJpg = MarkPicHelper.addExifMark(context, originJpg, exif);
            } else {
                result.markJpg = originJpg;
            }
            result.message = "darkMarkAlgo is " + mark;
            result.mark = mark;
            cb.onWaterMarkResult(result);
            return;
        }
        // Dark marking runs on the algorithm handler. Until the engine's init task has set
        // waterMarkReady, the listener returns 0 and does not touch the engine.
        AlgoHandler.getInst().post(new Runnable() {
            @Override
            public void run() {
                final DarkMarkCallback.WaterMarkResult result = MarkPicHelper.addDarkMark(context, mark, originJpg, new MarkPicHelper.MarkListener() {
                    @Override
                    public int addDarkMark(byte[] bytes, int width, int height, byte[] mark, int markLen) {
                        if (waterMarkReady && waterMark != null) {
                            return waterMark.addWaterMark(bytes, width, height, mark, markLen);
                        }
                        return 0;
                    }
                });
                // EXIF is added after the dark mark, so it ends up on the marked image.
                if (result != null && result.markJpg != null && exif != null) {
                    result.markJpg = MarkPicHelper.addExifMark(context, result.markJpg, exif);
                }
                runOnUiThread(new DetectProcess$15(cb, result));
            }
        });
    }

    public abstract BuryPoint buildBuryPoint(int bizType);

    public int getDetectPattern(int bizType) {
        return -1;
    }

    // Errors are forwarded only while a session is registered in inst, so any reported after
    // finish are dropped.
    public final void reportError(OneSdkError error) {
        if (inst != null) {
            onError(error, null);
        }
    }

    // True only between notifyStartRecord and the record-start callback.
    public boolean isPrepareRecord() {
        return 1 == recordState;
    }

    /**
     * 创建预览并打开相机，成功后随宿主 Activity 的生命周期暂停、恢复和销毁
     */
    public void notifyOpenCamera(@NonNull CameraConfig cameraConfig,
                                 @NonNull GLSurfaceView glSurfaceView,
                                 @Nullable ModelDetectCallback cb,
                                 @Nullable CameraStateCallback cameraStateCallback, Context detectContext) {
        // Unlike initMediaComponents, every call creates a new decorator.
        this.cameraConfig = cameraConfig;
        modelDetectCallback = cb;

        surfaceDecorator = new GLSurfaceDecorator(cameraConfig, detectContext, glSurfaceView, cameraStateCallback);

        surfaceDecorator.setPreviewStateListener(previewStateListener);

        surfaceDecorator.setRecordStateListener(recordStateListener);

        boolean opened;
        // An exception counts as not opened. Before that, it goes to the detect callback, or
        // becomes CAMERA_UNAVAILABLE when no callback is set.
        try {
            opened = surfaceDecorator.openCamera();
        } catch (Throwable e) {
            if (cb != null) {
                cb.onPreviewException(e);
            } else {
                reportError(OneSdkError.CAMERA_UNAVAILABLE);
            }
            opened = false;
        }
        if (opened) {
            Context viewContext = glSurfaceView.getContext();
            // Lifecycle handling is set up only when the view belongs to an Activity.
            // DetectProcess$17 removes it again when the view leaves its window.
            if (viewContext instanceof Activity) {
                Activity activity = (Activity) viewContext;
                DetectProcess$16 lifecycleCallbacks = new DetectProcess$16(this, activity);
                Application application = activity.getApplication();
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                glSurfaceView.addOnAttachStateChangeListener(new DetectProcess$17(glSurfaceView, application, lifecycleCallbacks));
            }
            LogUtils.d("OneSDK", "startDetection success " + opened);
        }
    }


    public void initMediaComponents(@NonNull CameraConfig cameraConfig, @NonNull GLSurfaceView glSurfaceView,
                                    @Nullable ModelDetectCallback cb,
                                    @Nullable CameraStateCallback cameraStateCallback, Context detectContext) {
        this.cameraConfig = cameraConfig;
        modelDetectCallback = cb;

        // An existing decorator and recorder are reused. The listeners, a new ImageDetector and
        // the links between decorator and recorder are still set on every call.
        if (surfaceDecorator == null) {
            surfaceDecorator = new GLSurfaceDecorator(this.cameraConfig, detectContext, glSurfaceView, cameraStateCallback);
        }

        surfaceDecorator.setPreviewStateListener(previewStateListener);

        surfaceDecorator.setRecordStateListener(recordStateListener);

        surfaceDecorator.setImageDetector(new ImageDetector(surfaceDecorator));

        if (surfaceRecorder == null) {
            surfaceRecorder = new GLSurfaceRecorder(context, glSurfaceView, cameraConfig, cameraStateCallback);
        }

        // The recorder gets the decorator as its surface callback, and the decorator keeps the
        // recorder, so the two are linked in both directions.
        surfaceRecorder.setGLSurfaceCallback(surfaceDecorator);

        surfaceDecorator.setRecorder(surfaceRecorder);
    }

    public final void checkCameraPermission(int bizType, boolean needDialog, final PermissionCallback callback) {
        if (context == null) {
            callback.onError(OneSdkError.STATE_EXCEPTION);
            return;
        }

        // Status 0 goes to the subclass hook before any check is made. Callbacks later report 1
        // for granted, 2 for refused and 3 for a message.
        this.onCameraPermissionStatus(bizType, 0, null);
        // A grant earlier in this session skips every permission screen.
        if (permissionGranted) {
            callback.onStatus(1, null);
            callback.onSuccess();
            return;
        }

        // The manager's params must be set, because they are read here. For the global face biz
        // type with the permission toggle on, the global flow runs and loads the libraries itself;
        // the callback passed in is not called on that path.
        if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getOneSdkParam().bizType && Apollo.getToggle("OneSDK_Camera_Permission").allow()) {
            this.handleGlobalCameraPermission(bizType);

        } else if (BIZ_TYPE.TYPE_AUDIO == OneSdkManager.getOneSdkParam().bizType) {

            // Audio sessions use their own permission screen, and that screen has no settings
            // dialog.
            AudioPermissionActivity.Params params = new AudioPermissionActivity.Params();
            params.cameraPermissionInstructions = getCameraPermissionInstructions(bizType);
            params.cameraPermissionTitle = OneSdkManager.getString(R.string.safety_onesdk_camera_title);
            params.hideInstruction = isHidePermissionInstruction(bizType);
            params.themeColor = getThemeColor(bizType);
            AudioPermissionActivity.start(context, params, new DetectProcess$1(this, callback));
        } else {
            // Focus checking and the dialog are static settings on the permission screen, so each
            // call overwrites them. When needDialog is false, null is passed and the dialog is
            // turned off.
            CameraPermissionAct2.setCheckWindowFocus(ApolloHolder.isCameraPermissionCheckFocus());
            CameraPermissionAct2.Params params = new CameraPermissionAct2.Params();
            params.cameraPermissionInstructions = getCameraPermissionInstructions(bizType);
            params.cameraPermissionTitle = OneSdkManager.getString(R.string.safety_onesdk_camera_title);
            params.dialogTitle = OneSdkManager.getString(R.string.safety_onesdk_open_camera_permission);
            params.dialogPositiveButton = OneSdkManager.getString(R.string.safety_onesdk_go_setting);
            params.dialogNegativeButton = OneSdkManager.getString(R.string.safety_onesdk_cancel);
            params.hideInstruction = isHidePermissionInstruction(bizType);
            CameraPermissionAct2.setDialog(needDialog ? new DetectProcess$3(this, bizType) : null);
            CameraPermissionAct2.start(context, params, new DetectProcess$4(this, callback));
        }
    }

    public void handleGlobalCameraPermission(int detectType) {
        // If the permissions are already granted, libraries load at once. Otherwise the permission
        // screen's result reports status 1 or 2 to the subclass hook and then either loads the
        // libraries or reports an error.
        if (PermissionUtils.checkGranted(OneSdkManager.getApplicationContext(), OneGlobalFaceConst.PERMISSIONS_FACE)) {
            loadSo2(detectType);
        } else {
            GlobalPermissionActivity.start(OneSdkManager.getApplicationContext(), new GlobalPermissionCallback() {
                @Override
                public void onPermissionChanged(boolean granted) {
                    if (granted) {
                        permissionGranted = true;
                        if (inst != null && OneSdkManager.isAvailable()) {
                            onCameraPermissionStatus(detectType, 1, null);
                            loadSo2(detectType);
                        } else {
                            reportError(OneSdkError.STATE_EXCEPTION);
                        }
                    } else {
                        onCameraPermissionStatus(detectType, 2, null);
                        reportError(OneSdkError.CAMERA_UNAVAILABLE);
                    }
                }
            });
        }
    }

    public interface PermissionCallback {
        void onStatus(int status, String message);

        void onError(OneSdkError error);

        void onSuccess();
    }

    public void onModelInit(boolean success, int detectType, int errorCode, String errorMsg) {

    }

    // A previous config with a different detect type is released first. The face-attack model
    // loads only when the model check allows it and the toggle does not unload it.
    public static void initAlgo(final DetectProcess that, final int detectType, AlphaOnesdk.IInitCallback callback) {
        OnesdkConfig last = AlphaOnesdk.getInstance().getConfig();
        if (last != null && detectType != last.getDetectType()) {
            AlphaOnesdk.getInstance().unInit();
        }
        boolean loadFaceAttack = ModelUtil.isLoadFaceAttackModel();

        AlphaOnesdk.getInstance().setLoadFaceAttackModel(loadFaceAttack && (!ApolloHolder.isUnloadAttackModel()));

        final OnesdkConfig config = new OnesdkConfig.Builder().setAppContext(that.context)
                .setDetectType(detectType)
                .setDebug(WsgSecInfo.isDebugBoolean(that.context)).create();
        // preInit with the new config runs before initialize, which reports its result through the
        // callback.
        AlphaOnesdk.getInstance().preInit(config);

        AlphaOnesdk.getInstance().initialize(callback, detectType);
    }

    public final void loadSo2(final int detectType) {
        // When called after finish, this reports STATE_EXCEPTION instead of loading.
        if (context == null) {
            reportError(OneSdkError.STATE_EXCEPTION);
            return;
        }
        AlphaOnesdk.getInstance().loadSo(context, new DetectProcess$5(this, detectType));

    }

    // Not final: finish sets it to null, and notifyStartAlgo passes its current value to the
    // decorator.
    public DetectionStateListener detectionStateListener = new DetectionStateListener() {
        @Override
        public void onDetectionData(final byte[] bytes, final DetectResultBean data) {
            // Detection frames reach modelDetectCallback on the main thread, and are dropped when
            // no callback is set.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (modelDetectCallback != null) {
                        modelDetectCallback.onDetectResult(bytes, data);
                    }
                }
            });
        }
    };

    public final PreviewStateListener previewStateListener = new PreviewStateListener() {
        @Override
        public void onPreviewSuccess(final OneSdkCameraInfo info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (modelDetectCallback != null) {
                        modelDetectCallback.onPreviewSuccess(info);
                    }
                }
            });
        }

        @Override
        public void onPreviewException(final Exception e) {
            // Unlike the other preview events, an exception with no callback set becomes
            // CAMERA_UNAVAILABLE.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (modelDetectCallback != null) {
                        modelDetectCallback.onPreviewException(e);
                    } else {
                        reportError(OneSdkError.CAMERA_UNAVAILABLE);
                    }
                }
            });
        }

        @Override
        public void onCameraException(final String txt) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (modelDetectCallback != null) {
                        modelDetectCallback.onCameraException(txt);
                    }
                }
            });
        }
    };

    public int getCameraState() {
        if (surfaceDecorator != null) {
            return surfaceDecorator.getCameraState();
        }
        // 0 is returned when no camera has been set up.
        return 0;
    }

    public boolean isBackCamera() {
        return surfaceDecorator != null && surfaceDecorator.recorder != null &&
                surfaceDecorator.recorder.isBackCamera();
    }

    public void torchOn() {
        if (surfaceDecorator != null) {
            surfaceDecorator.torchOn();
        }
    }

    public void torchOff() {
        if (surfaceDecorator != null) {
            surfaceDecorator.torchOff();
        }
    }

    // The record state changes to 2 and back to 0 inside the posted tasks. They therefore happen
    // on the main thread, in the same order as the record callbacks.
    public final RecordStateListener recordStateListener = new RecordStateListener() {
        @Override
        public void onPicCaptured(final byte[] jpgData) {
            final CaptureCallback.CaptureResult result = new CaptureCallback.CaptureResult();
            result.jpg = jpgData;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (captureCallback != null) {
                        captureCallback.onCaptureFinished(result);
                    }
                }
            });
        }

        @Override
        public void onCaptureException(final Throwable e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (captureCallback != null) {
                        captureCallback.onCaptureFailed(e);
                    }
                }
            });
        }

        @Override
        public void onRecordStart() {
            // When the global colorful mode is on, each record event is also appended to the
            // manager's color face message. For example, the start event appends len= followed by
            // the first config's video length.
            if (OneSdkManager.isGlobalColorful()) {
                OneSdkManager.getColorFaceMsg().append("->onRecordStart:");
                if (videoConfigs != null && videoConfigs.length > 0 && videoConfigs[0] != null) {
                    OneSdkManager.getColorFaceMsg().append("len=").append(videoConfigs[0].videoLength);
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordState = 2;
                    if (recordCallback != null) {
                        recordCallback.onRecordStart();
                    }
                }
            });
        }

        @Override
        public void onRecordFinish(final List<File> videoFileList, final byte[] jpg) {
            if (OneSdkManager.isGlobalColorful()) {
                OneSdkManager.getColorFaceMsg().append("->onRecordFinish:");
                if (videoFileList != null && !videoFileList.isEmpty()) {
                    File file = videoFileList.get(0);
                    if (file != null) {
                        // Only the first video file is logged, by its name and the MD5 of its
                        // contents.
                        OneSdkManager.getColorFaceMsg().append("video=").append(file.getName())
                                .append(",md5=").append(FileUtils.fileToMD5(file));
                    }
                }
            }
            final RecordCallback.RecordResult result = new RecordCallback.RecordResult();
            result.videoFileList = videoFileList;
            result.jpg = jpg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordState = 0;
                    if (recordCallback != null) {
                        recordCallback.onRecordFinished(result);
                    }
                }
            });
        }

        @Override
        public void onRecordException(final Exception e) {
            if (OneSdkManager.isGlobalColorful()) {
                OneSdkManager.getColorFaceMsg().append("->onRecordException:")
                        .append("exp=").append(e + "");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordState = 0;
                    if (recordCallback != null) {
                        recordCallback.onRecordException(e);
                    }
                }
            });
        }

    };

    public static void runOnUiThread(Runnable runnable) {
        // Callers on the main thread run the task inline. Calls from any other thread post it to
        // the UI handler, so it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            DiSafetyThreadManager.getUiHandler().post(runnable);
        }
    }

    // start leads here, and the only thing this does is request the config.
    public void onStart() {
        this.onRequestConfig();
    }

    public void setAlgoTag(String algoTag) {
        if (surfaceDecorator != null) {
            surfaceDecorator.setAlgoTag(algoTag);
        }
    }

    public String getAlgoTag() {
        if (surfaceDecorator != null) {
            return surfaceDecorator.getAlgoTag();
        }
        // null when no camera has been set up.
        return null;
    }
}
