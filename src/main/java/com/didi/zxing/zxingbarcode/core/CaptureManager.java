/*
 * Drives a CameraX barcode scanning screen around a DecoratedBarcodeView. It checks or requests
 * the camera permission, binds the camera asynchronously through the process camera provider, and
 * posts analyzer results to the main thread with a beep. The host must forward onResume, onPause
 * and onDestroy. onDestroy drops the activity reference, so later permission-checked starts and
 * error dialogs return early. The camera field can be null, and the torch, zoom and focus calls
 * check it before acting. Decode mode decides whether scanning delivers one result or a stream of
 * results.
 */
package com.didi.zxing.zxingbarcode.core;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.didi.dqr.qrcode.ErrQRCodeProcessor;
import com.didi.dqr.statistics.DqrStatisticsWrapper;
import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.zxingbarcode.analyzer.Analyzer;
import com.didi.zxing.zxingbarcode.analyzer.MultiFormatAnalyzer;
import com.didi.zxing.zxingbarcode.camera.CameraConfig;
import com.didi.zxing.zxingbarcode.camera.CameraConfigFactory;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Handles functions on behalf of a CaptureActivity. Specifically, this class is responsible for
 * everything except for actually drawing the barcode
 * viewfinder which is taken care of by ViewfinderView.
 */
public class CaptureManager {

    public FragmentActivity activity;
    public final DecoratedBarcodeView barcodeView;

    public boolean destroyed = false;
    public boolean needsPermissionCheck = false;

    public LifecycleOwner lifecycleOwner;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public Camera camera;
    public MultiFormatAnalyzer analyzer;

    public TorchListener torchListener;
    public StreamListener streamListener;
    public StateListener stateListener;

    /**
     * Cleared on pause, on destroy and after a result with several codes; results arriving while
     * it is false are ignored.
     */
    public volatile boolean active = true;    // 是否正在扫码
    /**
     * Set when a result is taken, so a second result cannot be posted at the same time. In single
     * mode it stays true, so no further result is delivered.
     */
    public volatile boolean resultPending = false;
    public final BeepManager beepManager;
    public LightSensorManager lightSensorManager;


    public long lastFocusTime;
    public boolean autoFocusEnabled;

    public float pinchStartRatio;
    public float startZoomRatio;

    // 模式：新增连续扫码
    public enum DecodeMode {
        NONE,
        SINGLE,
        CONTINUOUS
    }

    /**
     * NONE until decode or decodeContinuous picks a mode; onResume tells the view whether the mode
     * is CONTINUOUS.
     */
    public DecodeMode decodeMode = DecodeMode.NONE;

    public interface TorchListener {
        void onTorchOff();

        void onTorchOn();
    }

    public interface StreamListener {
        void onIdle();

        void onStream();
    }

    /**
     * Camera and preview events for the scanning screen: cameraError when binding the camera
     * fails, previewSized once it is bound, previewStarted/previewStopped as the preview stream
     * starts and stops, cameraClosed when the camera is released.
     */
    public interface StateListener {
        void previewSized();

        void previewStarted();

        void previewStopped();

        void cameraError(Exception error);

        void cameraClosed();
    }

    /**
     * Static, so changing it affects every instance; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    public static int cameraPermissionReqCode = 250;

    public static int getCameraPermissionReqCode() {
        return cameraPermissionReqCode;
    }

    public static void setCameraPermissionReqCode(int reqCode) {
        cameraPermissionReqCode = reqCode;
    }


    /**
     * Constructor.
     *
     * @param activity The activity that uses this Handler to handle callbacks.
     * @param barcodeView The DecoratedBarcodeView.
     */
    public CaptureManager(FragmentActivity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;

        // Pinch zoom multiplies the current ratio by the gesture's scale factor, e.g. ratio 2.0
        // with factor 1.1 asks for 2.2, and zoomTo then clamps it to the camera's range. Returns
        // false while no camera or zoom state is available.
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                androidx.camera.core.ZoomState state = null;
                if (camera != null) {// 可能调了stop之后马上调过来
                    state = camera.getCameraInfo().getZoomState().getValue();
                }
                if (state != null) {// 检查下，防止崩溃
                    zoomTo(state.getZoomRatio() * scaleFactor);
                    return true;
                }
                return false;
            }
        });
        barcodeView.getPreviewView()
                .setOnTouchListener(new DelayedActionTask(this, scaleGestureDetector));

        // Created once per manager and released in onDestroy.
        beepManager = new BeepManager(activity);
    }


    /**
     * Constructor.
     *
     * @param activity The activity that uses this Handler to handle callbacks.
     * @param useExternalScanner Set to true to check and request the camera permission before
     *     starting the camera
     */
    public CaptureManager(
            FragmentActivity activity,
            DecoratedBarcodeView barcodeView,
            boolean useExternalScanner) {
        this(activity, barcodeView);
        this.needsPermissionCheck = useExternalScanner;
    }

    /**
     * Perform initialization, decoding in background thread.
     */
    public void startCamera() {
        startCamera(this.activity);
    }

    public void startCamera(LifecycleOwner lifecycleOwner) {
        // When a permission check is required, this does nothing once onDestroy has cleared the
        // activity; without a check it always binds.
        if (!needsPermissionCheck || activity != null) {
            // Only check for permission if this manager is responsible
            if (needsPermissionCheck) {
                // Kept so that onRequestPermissionsResult can bind to the same owner after the
                // user grants access.
                this.lifecycleOwner = lifecycleOwner;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    bindCamera(lifecycleOwner);
                } else if (!permissionRequested) {
                    // Wait and see if we get permission
                    // Mark as requested to prevent loops with permissions denied
                    ActivityCompat.requestPermissions(
                            activity, new String[] {Manifest.permission.CAMERA}, cameraPermissionReqCode);
                    permissionRequested = true;
                }
            } else {
                bindCamera(lifecycleOwner);
            }
        }
    }

    public void stopCamera() {
        // Nothing was bound, so nothing is released and the state listener is not notified.
        if (cameraProviderFuture == null) {
            return;
        }
        if (analyzer != null) {
            analyzer.clear();
            analyzer = null;
        }
        try {
            // get blocks until the provider future completes; any failure is treated as nothing
            // bound, and cleanup still continues.
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            cameraProvider.unbindAll();// 是否需要unbind？待测试
        } catch (Exception ignore) {// 任何异常都当做没绑定上啦
        }
        cameraProviderFuture = null;
        camera = null;
        if (stateListener != null) {
            stateListener.cameraClosed();
        }
    }

    public final void bindCamera(LifecycleOwner owner) {
        // A null owner falls back to the activity.
        if (owner == null) {
            owner = activity;
        }
        CameraConfig cameraConfig = CameraConfigFactory.createDefaultCameraConfig(activity);
        cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
        // The bind task runs later on the main thread, once the provider future completes; this
        // method returns before that happens.
        cameraProviderFuture.addListener(new CameraBindTask(this, cameraConfig, owner), ContextCompat.getMainExecutor(activity));
    }

    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == getCameraPermissionReqCode()) {
            // An empty result array counts as a denial: the reason is recorded and the error
            // dialog is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bindCamera(lifecycleOwner);
            } else {
                DqrStatisticsWrapper.getWrapper().stashReason("permission");
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    /**
     * onResume() will be called by the activity onResume.
     */
    public void onResume() {
        // Removes result points drawn earlier before the view resumes.
        clearPoints();

        barcodeView.resumeSelf(decodeMode == DecodeMode.CONTINUOUS);
        // Re-enables delivery; resultPending is not reset here, so in single mode a result already
        // taken still blocks new ones.
        active = true;
    }

    /**
     * Call from the activity's onPause.
     */
    public void onPause() {
        barcodeView.pauseSelf();

        //Close the torch if it's on
        if (isTorchOn()) {
            setTorchOff();
        }

        active = false;
    }

    public void onDestroy() {
        active = false;
        torchManual = false;

        if (beepManager != null) {
            beepManager.close();
        }

        if (lightSensorManager != null) {
            lightSensorManager.unregister();
        }

        // Same unbind as stopCamera, but it neither clears the fields nor notifies the state
        // listener.
        if (cameraProviderFuture != null) {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                cameraProvider.unbindAll();// 是否需要unbind？待测试
            } catch (Exception ignore) {// 任何异常都当做没绑定上啦
            }
        }
        // Stops the process-wide processor instance obtained through getInstance.
        ErrQRCodeProcessor.getInstance().stop();

        destroyed = true;
        // Later permission and dialog paths see the null activity and return early.
        activity = null;
        lifecycleOwner = null;
    }

    public boolean isNeedTouchZoom() {
        return touchZoomEnabled;
    }

    public void setNeedTouchZoom(boolean touchZoom) {
        touchZoomEnabled = touchZoom;
    }

    public void setScaleType(PreviewView.ScaleType scaleType) {
        barcodeView.getPreviewView().setScaleType(scaleType);
    }

    public void setUseTextTure(boolean userTextTure) {
        useTextureView = userTextTure;
    }

    public void decode(BarcodeCallback callback) {
        // In single mode the first accepted result leaves resultPending true, so no further result
        // is delivered.
        decodeMode = DecodeMode.SINGLE;
        barcodeView.setCallback(callback);
    }



    public void decodeContinuous(BarcodeCallback callback) {
        // Continuous mode resets resultPending after each result, so results keep coming while
        // active; a result with several codes still clears active.
        decodeMode = DecodeMode.CONTINUOUS;
        barcodeView.setCallback(callback);
    }

    /**
     * Show an error when there is no camera.
     */
    public void displayFrameworkBugMessageAndExit() {
        // The dialog is skipped when the activity is gone or finishing, or when this manager was
        // destroyed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (destroyed) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.zxing_msg_camera_framework_bug));
        // The OK button and cancelling are each handled by a listener that is given this manager.
        builder.setPositiveButton(R.string.zxing_button_ok, new AgreementClickListener(this, 0));
        builder.setOnCancelListener(new ExitCancelListener(this, 0));
        builder.show();
    }

    public boolean isTorchOn() {
        if (camera != null) {
            LiveData<Integer> liveData = camera.getCameraInfo().getTorchState();
            Integer torch = liveData.getValue();
            //noinspection ConstantConditions
            return torch != null && torch == 1;
        }
        return false;
    }

    public void setTorchListener(TorchListener listener) {
        torchListener = listener;
    }

    public boolean torchManual = false;
    public boolean permissionRequested = false;
    public boolean touchZoomEnabled = true;
    public boolean useTextureView;

    public void setTorchOn() {
        // Without a camera, hasFlashUnit falls back to the device's flash feature, but the camera
        // null check still blocks the call; torchManual is set either way.
        if (camera != null && hasFlashUnit()) {
            camera.getCameraControl().enableTorch(true);
            if (torchListener != null) {
                torchListener.onTorchOn();
            }
        }
        // Marks the torch as user-controlled; the light sensor callback in setTorchAuto resets
        // this after its own switch.
        torchManual = true;
    }

    public void setTorchOff() {
        if (camera != null && hasFlashUnit()) {
            camera.getCameraControl().enableTorch(false);
            if (torchListener != null) {
                torchListener.onTorchOff();
            }
        }
        // 灭灯，当前是手动还是自动取决与光线
        torchManual = true;
    }

    public void setTorchAuto() {
        if (lightSensorManager != null) {
            lightSensorManager.unregister();
        }
        // Any earlier sensor manager is unregistered first, so only one sensor listener drives the
        // torch.
        lightSensorManager = new LightSensorManager(activity);
        lightSensorManager.setListener(new LightSensorManager.OnLightEventListener() {
            @Override
            public void onLightChange(boolean isDark) {
                // Dark readings turn the torch on and bright ones turn it off, at most once per
                // 200 ms because the sensor manager throttles its events.
                if (isDark) {
                    setTorchOn();
                } else {
                    setTorchOff();
                }
                torchManual = false;// 需要在开灯、关灯后面才行，光线触发的开关灯不影响灯的自动是否管理
            }
        });
        lightSensorManager.register();
    }

    public void autoFocusAndMetering() {
        PreviewView previewView = barcodeView.getPreviewView();
        float x = previewView.getX();
        float y = previewView.getY();
        float centerX = previewView.getWidth() / 2F;
        float centerY = previewView.getHeight() / 2F;

        MeteringPointFactory factory = previewView.getMeteringPointFactory();
        // Both points sit at the preview's centre: autofocus uses a region one sixth of the view
        // size, and auto-exposure uses one a quarter of it.
        MeteringPoint centerPoint = factory.createPoint(centerX, centerY, 1F / 6F);
        MeteringPoint focusPoint = factory.createPoint(centerX, centerY, 0.25F);
        FocusMeteringAction action =
                new FocusMeteringAction.Builder(centerPoint, FocusMeteringAction.FLAG_AF)
                        .addPoint(focusPoint, FocusMeteringAction.FLAG_AE)
                        .build();
        // Skipped when no camera is bound or when the camera cannot run this focus and metering
        // action.
        if (camera != null && camera.getCameraInfo().isFocusMeteringSupported(action)) {
            CameraControl cameraControl = camera.getCameraControl();
            cameraControl.startFocusAndMetering(action);
        }
    }



    public final Analyzer.OnAnalyzeListener analyzeListener = new Analyzer.OnAnalyzeListener() {
        @Override
        public void onSuccess(@NonNull BarcodeResult[] results) {
            // The view filters the results first; a null or empty filtered array is dropped.
            BarcodeResult[] r = barcodeView.filter(results);
            synchronized (CaptureManager.this) {
                // The check and the flag update happen under the manager's lock, so two analyzer
                // callbacks cannot both post a result.
                if (!resultPending && active && r != null && r.length != 0) {// 初始为false
                    resultPending = true;// 避免连续回调
                    // When a multiple-QR-code filter is set, this callback is posted in addition
                    // to the one chosen by the code count below.
                    if (barcodeView.getFilterMultipleQRCode() != null) {
                        mainHandler.post(new DecodeSuccessCallback(CaptureManager.this, r, 1));
                    }
                    // With one code, its text is stashed for statistics and scanning stays active.
                    // With several codes, a different callback is posted and active is cleared
                    // until onResume.
                    if (r.length == 1) {
                        DqrStatisticsWrapper.getWrapper().stashCode(r[0].getText());
                        mainHandler.post(new DecodeSuccessCallback(CaptureManager.this, r, 2));
                    } else {
                        mainHandler.post(new DecodeSuccessCallback(CaptureManager.this, r, 0));
                        active = false;
                    }
                    DqrStatisticsWrapper.getWrapper().markSuccess();
                    if (beepManager != null) {
                        beepManager.playBeepSoundAndVibrate();
                    }

                    if (decodeMode == DecodeMode.SINGLE) {
                        // 单次模式保持标识为true，不再回调
                        return;
                    }
                    // Continuous mode clears the flag so the next result can be delivered.
                    resultPending = false;
                }
            }
        }

        @Override
        public void onFailure(@Nullable Exception error) {
        }
    };

    public void setStreamListener(StreamListener streamListener) {
        this.streamListener = streamListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void clearPoints() {
        barcodeView.clearPoints();
    }

    /**
     * Decode callbacks are posted through this main-thread handler instead of running inside the
     * analyzer callback.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void zoomTo(float zoomRatio) {
        ZoomState zoomState = null;
        if (camera != null) {
            zoomState = camera.getCameraInfo().getZoomState().getValue();
        }
        if (zoomState != null) {
            float max = zoomState.getMaxZoomRatio();
            float min = zoomState.getMinZoomRatio();
            // Clamps to the camera's range, e.g. with a range of 1.0 to 8.0, a request of 10
            // becomes 8 and 0.5 becomes 1.0. The statistic records the ratio truncated to an int.
            zoomRatio = Math.max(Math.min(zoomRatio, max), min);
            DqrStatisticsWrapper.getWrapper().stashZoom((int) zoomRatio);
            camera.getCameraControl().setZoomRatio(zoomRatio);
        }
    }

    public void openCameraFocus() {
        // LiveData observe uses the activity as lifecycle owner, so the observer is removed when
        // the activity is destroyed; it must be called before onDestroy clears the activity.
        barcodeView.getPreviewView().getPreviewStreamState().observe(activity, new MapReadyCallback(this, 0));
    }

    public boolean hasFlashUnit() {
        if (camera != null) {
            return camera.getCameraInfo().hasFlashUnit();
        } else {
            // Before any camera is bound, this reports whether the device has a camera flash at
            // all.
            return activity.getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        }
    }

    public void setPlayBeep(boolean playBeep) {
        // Toggles only the sound; vibration keeps its own setting, which is off by default.
        if (beepManager != null) {
            beepManager.setBeepEnabled(playBeep);
        }
    }

    public void setProductId(String productId) {
        if (barcodeView != null) {
            barcodeView.setProductId(productId);
        }
    }
}
