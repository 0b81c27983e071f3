/*
 * Base screen for QR scanning: onCreate inflates the scan layout and builds a CaptureManager over
 * the barcode view, and onStart asks for the camera permission. The camera is started only once
 * the permission is confirmed; that check runs on a background thread and posts back to the UI
 * thread. Each decoded result pauses decoding and is handed to the subclass's onBarcodeResult.
 * Preview events drive the loading view and the viewfinder animation, and a camera error schedules
 * a retry on the main handler. An optional light sensor can switch the torch on in the dark.
 * onDestroy releases the camera, torch and sensor in that order, and clears captureManager so late
 * callbacks skip their work.
 */
package com.didi.zxing.scan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.didi.commoninterfacelib.permission.IntentUtil;
import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.commoninterfacelib.permission.TheOneBaseActivity;
import com.didi.dqrutil.analysis.AnalysisManager;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.scan.callback.IQrCodeOperation;
import com.didi.zxing.scan.util.ActivityCompatUtils;
import com.didi.zxing.zxingbarcode.core.CaptureManager;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.didi.zxing.zxingbarcode.view.ViewfinderView;
import com.zenvinia.rider.R;

import java.util.UUID;

/**
 * Abstract: subclasses supply initCustomViews plus onBarcodeResult and onTorchStateChanged from
 * the implemented interfaces, none of which is defined here.
 */
public abstract class BaseQrCodeScanActivity extends TheOneBaseActivity
        implements IQrCodeOperation.IBarcodeCallback, IQrCodeOperation.IScannerLoadingView, IQrCodeOperation.ITorchStateChangedListener {

    private Logger logger = LoggerFactory.getLogger(BaseQrCodeScanActivity.class.getSimpleName());

    /**
     * Request code sent with the camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 1008;
    /**
     * Compared with event.values[0], which for a light sensor is ambient light in lux: a reading
     * of 35 turns the torch on, 41 does nothing.
     */
    private static final int DEFAULT_THRESHOLD_VALUE = 40; //灯光感应器默认阈值

    protected CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;
    protected ViewfinderView viewfinderView;

    //扫描
    protected View loadingView;

    /**
     * Carries the delayed loading-view removal and the camera retries; finish() empties its queue.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()); //所以加载和UI操作尽量切主线程

    /**
     * Written on a background thread by both permission paths and read in onResume to decide
     * whether to resume the capture.
     */
    private boolean cameraPermissionGranted; //摄像头权限
    private AlertDialogFragment unauthorizedDialog = null; //没有权限的拦截提示
    private AlertDialog permissionDialog;

    /**
     * Mirrors the torch state; it is set by toggleTorch, by the sensor listener and by the
     * CaptureManager torch listener.
     */
    private boolean torchOn; // 默认是关的
    /**
     * Set only when the user switches the torch off through toggleTorch, so the sensor cannot
     * switch it back on; unregisterSensor resets it.
     */
    private boolean torchLocked; // 手动是否禁用灯, 默认false
    private SensorManager sensorManager;
    private Sensor lightSensor;
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only turns the torch on, never off: once it is lit by darkness it stays on when the
            // light comes back, and a locked or already-on torch is left alone.
            if (event.values[0] <= DEFAULT_THRESHOLD_VALUE && !torchOn && !torchLocked) {
                captureManager.setTorchOn();
                torchOn = true;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh random session id for the analysis manager each time this screen is created.
        AnalysisManager.setSessionId(UUID.randomUUID().toString());
        setContentView(R.layout.a_qr_code_scan);
        // initViews must run first: initScanner passes barcodeView to the CaptureManager, and the
        // state listener uses viewfinderView.
        initViews();
        initScanner();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        if (PermissionUtil.hasPermissions(getApplicationContext(), new String[]{Manifest.permission.CAMERA})) {
            checkCameraPermission();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        }
    }

    private void initViews() {
        LayoutInflater inflater = getLayoutInflater();

        ViewGroup customView = findViewById(R.id.qr_code_custom_view);
        // Subclass overlay content is inflated into the custom-view container; the loading layout
        // follows in the same way.
        inflater.inflate(R.layout.a_qr_code_scan_custom_layout,customView);

        ViewGroup loadingParent = findViewById(R.id.zxing_barcode_loading);
        inflater.inflate(R.layout.zxing_qr_code_loading,loadingParent);

        barcodeView = findViewById(R.id.bv_scanner_container);

        viewfinderView = findViewById(R.id.zxing_viewfinder_view);
        // The scan-line animation stays off until previewStarted switches it on.
        viewfinderView.setAnimeFlag(false);

        findLoadingView();
        // Runs after the base views are looked up, so subclasses can already use viewfinderView
        // and loadingView here.
        initCustomViews();
    }

    private void initScanner() {
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.setTorchListener(new CaptureManager.TorchListener() {
            @Override
            public final void onTorchOn() {
                // Keeps torchOn in step with torch changes reported by the CaptureManager before
                // telling the subclass.
                torchOn = true;
                onTorchStateChanged(true);
            }

            @Override
            public final void onTorchOff() {
                torchOn = false;
                onTorchStateChanged(false);
            }
        });
        // The null check covers a result that arrives after releaseResources has cleared
        // captureManager. Continuous decoding: each result pauses decoding (onPause), and
        // onResume lets the next result through.
        captureManager.decodeContinuous(new BarcodeCallback() {
            @Override
            public final void onResult(BarcodeResult result) {
                //回调后立即停止扫描解码
                if (captureManager != null) {
                    captureManager.onPause();
                }
                onBarcodeResult(result);
            }
        });
        captureManager.setStateListener(new CaptureManager.StateListener() {
            @Override
            public final void previewStarted() {//打开摄像机预览成功
                // The loading overlay goes away about 100 ms later, and the scan animation starts
                // at the same time.
                hideLoadingView();
                viewfinderView.setAnimeFlag(true);
            }

            @Override
            public final void cameraError(Exception e) {//预览失败，2s后重试
                // Every failure schedules another try 2000 ms later, so retries repeat until the
                // camera opens or the screen is released; the null check skips a retry that fires
                // after release.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (captureManager != null) {
                            captureManager.startCamera();
                        }
                    }
                }, 2_000);
                e.printStackTrace();
            }

            @Override
            public final void previewSized() {

            }

            @Override
            public final void previewStopped() {
                viewfinderView.setAnimeFlag(false);
            }

            @Override
            public final void cameraClosed() {

            }
        });
        registerSensor();
    }

    private void checkCameraPermission() {
        // The permission lookup runs on the shared AsyncTask pool, and any UI or camera work is
        // posted back with runOnUiThread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int permission = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                logger.info("permission value：" + permission);
                if (permission != PackageManager.PERMISSION_GRANTED) { //不管是否勾选不再提醒，都需要重新授权
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUnauthorizedDialog();
                        }
                    });
                } else {
                    cameraPermissionGranted = true;
                    // The outer check avoids posting needlessly; the inner one is still needed
                    // because releaseResources may clear captureManager before the runnable runs.
                    if (captureManager != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (captureManager != null) {
                                    captureManager.startCamera(); //权限ok了才能去执行扫描
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 灯光感应器
     */
    private void registerSensor() {
        // The default isSensorEnabled returns false, so the light sensor is used only when a
        // subclass overrides it to return true.
        if (isSensorEnabled()) {
            sensorManager = (SensorManager) SystemUtils.getSystemService(getApplicationContext(), Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // On a device without a light sensor nothing is registered, and unregisterSensor later
            // does nothing because lightSensor stays null.
            if (lightSensor != null) {
                sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    private void unregisterSensor() {
        if (lightSensor != null) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) SystemUtils.getSystemService(getApplicationContext(), Context.SENSOR_SERVICE);
            }
            sensorManager.unregisterListener(sensorListener);
            lightSensor = null;
            torchLocked = false; //反正页面要销毁，就不用手动开关灯了
        }
    }

    /**
     * Override hook for subclasses that want torch control by ambient light.
     */
    protected boolean isSensorEnabled() {
        return false;
    }

    private void findLoadingView() {
        //loading view
        loadingView = findViewById(R.id.zxing_rl_surface_loading);
    }
    /**
     * Posted with a 100 ms delay; the first run detaches the view and nulls the field, so later
     * calls find nothing to remove.
     */
    public final void hideLoadingView() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null && loadingView.getParent() != null) {
                    ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                    loadingView = null;
                }
            }
        },100);
    }

    protected final void showUnauthorizedDialog() {
        // Returns without showing anything when the activity is finishing or destroyed.
        if (ActivityCompatUtils.isFinishingOrDestroyed(this)) {
            return;
        }
        // Stops a second dialog from stacking up when the check runs again while one is already
        // added.
        if (unauthorizedDialog != null && unauthorizedDialog.isAdded()) {
            return;
        }

        // The dialog cannot be cancelled and has no cancel button, so its only way out is the
        // confirm button, which finishes the screen.
        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getApplicationContext());
        builder.setIcon(AlertController.IconType.INFO);
        builder.setCancelable(false);
        builder.setTitle(ResourcesHelper.getString(getApplicationContext(), R.string.qr_code_unauthed_dialog_title));
        final String okTxt = ResourcesHelper.getString(getApplicationContext(), R.string.qr_code_unauthed_dialog_confirm_txt);
        builder.hideCancelButton();
        builder.setPositiveButton(okTxt, new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View which) {
                dismissUnauthorizedDialog();
                finish(); //提示用户去授权完，需要重新进入页面
            }
        });

        unauthorizedDialog = builder.create();
        unauthorizedDialog.show(getSupportFragmentManager(), "showUauthedDialog");
    }

    protected final void dismissUnauthorizedDialog() {
        // dismissAllowingStateLoss lets the dismissal go through even after the activity state has
        // been saved.
        if (unauthorizedDialog != null && unauthorizedDialog.isAdded()) {
            unauthorizedDialog.dismissAllowingStateLoss();
            unauthorizedDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the permission is confirmed the camera is started from the permission paths
        // instead; after a decoded result paused decoding, this is what resumes it.
        if (cameraPermissionGranted && captureManager != null) {
            captureManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Assumes captureManager is still set, which holds because onPause comes before onDestroy
        // clears it.
        captureManager.onPause(); //暂停预览，停止解码图像
        dismissPermissionDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    private void releaseResources() {
        if (captureManager != null) {
            // Order is pause, torch off, destroy, then null.
            captureManager.onPause();
            // The torch is switched off only when this screen's own flag says it is on. It is
            // done before onDestroy, which lets go of the activity the torch check needs.
            if (torchOn) {
                captureManager.setTorchOff(); //如果有灯还打开着，关闭
            }
            captureManager.onDestroy();
            // Pending camera retries, permission runnables and late results all test for null and
            // skip their work after this.
            captureManager = null;
        }
        // Runs even when captureManager was already null, so the sensor listener is always
        // removed.
        unregisterSensor();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        logger.debug("onRequestPermissionsResult");
        // Drops the result when the screen is already closing.
        if (ActivityCompatUtils.isFinishingOrDestroyed(this)) {
            return;
        }
        // grantResults can be empty when the request is interrupted; only the first entry is read,
        // since only the camera was requested.
        if (requestCode == PERMISSION_REQUEST_CAMERA && grantResults.length > 0) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        cameraPermissionGranted = true;
                        if (captureManager != null) {
                            //回到主线程执行
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rechecked because the screen may have started finishing
                                    // while the posted runnable waited.
                                    if (isFinishing()) return;
                                    if (captureManager != null) {
                                        captureManager.startCamera(); //权限ok了才能去执行扫描
                                    }
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) return;
                                showPermissionDeniedDialog(permissions);
                            }
                        });
                    }
                }
            });
        }
    }

    protected final void showPermissionDeniedDialog(@NonNull String[] permissions) {
        // Kept in a field so onPause can dismiss it; its click finishes the screen, so the user
        // must re-enter after granting.
        permissionDialog = IntentUtil.showPermissionDialog(this, permissions[0], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //提示用户去授权完，需要重新进入页面
            }
        });
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            try {
                permissionDialog.dismiss();
            } catch (Exception e) { //防止dialog已被回收
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly through finish, which also clears the handler queue.
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from system settings checks the permission again and
        // restarts the camera when it is granted.
        requestCameraPermission();
    }

    @Override
    public void finish() {
        super.finish();
        //释放所有发送的消息，防止被延时处理持有
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 切换闪光灯或者手电筒
     */
    protected final void toggleTorch() {

        // Only a manual switch-off sets the lock; switching on again leaves torchLocked true, so
        // the sensor stays out of control until the screen is released.
        if (torchOn) {
            torchLocked = true; //手动操作
            captureManager.setTorchOff();
            torchOn = false;
        } else {
            captureManager.setTorchOn();
            torchOn = true;
        }
    }

    /**
     * Called from initViews after the base views are found and before the CaptureManager exists.
     */
    protected abstract void initCustomViews();

}
