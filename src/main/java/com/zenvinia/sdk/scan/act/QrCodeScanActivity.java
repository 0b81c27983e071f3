/*
 * Full-screen QR scanner that hands each new decoded string to QrCodeResultHandler and reports
 * timing events through ScanTrace. A decode passes the empty and duplicate checks in
 * handleScanResult, is traced, and is then dispatched. onHandled finishes the activity, while
 * onRejected shows a failure dialog whose buttons either resume capture or exit. lastResult,
 * failDialog and startTime are shared between the scan callback, the dialog buttons and the exit
 * paths.
 */
package com.zenvinia.sdk.scan.act;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.drouter.annotation.Router;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.trace.ScanTrace;
import com.didi.zxing.scan.BaseQrCodeScanActivity;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.IComponent;

import java.util.HashMap;
import java.util.Map;

@Router(path = "/scan/qr_code")
public class QrCodeScanActivity extends BaseQrCodeScanActivity implements IComponent {

    private Logger logger = LoggerFactory.a("QrCodeScanActivity");

    private BusinessContext businessContext;
    private RelativeLayout closeButton;
    private ImageView flashLightButton;
    /**
     * Last text dispatched; a repeat decode equal to it is dropped. Starts empty and is reset to
     * null whenever scanning may accept the same code again.
     */
    private String lastResult = "";
    /**
     * Becomes true on the first new decode, even one that is later rejected, and is reported when
     * the user leaves.
     */
    private boolean hasSuccessed;

    private boolean isFlashLightOpen;//闪光灯是否打开

    private AlertDialogFragment failDialog = null;

    /**
     * Uses elapsedRealtime, so wall-clock changes do not skew totalCost; a start at 1000 ms and an
     * exit at 4500 ms report 3500.
     */
    private long startTime;
    private QrCodeResultHandler resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the measured cost also covers the base class setup.
        startTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);

        ScanTrace.a("common_dqr_scan_scanenter");
    }

    @Override
    protected final void initCustomViews() {
        closeButton = findViewById(R.id.qr_code_iv_scanner_close);
        flashLightButton = findViewById(R.id.qr_code_iv_flash_light);
        // Finishes first, then traces the same goback event as onBackPressed, with the booleans
        // sent as the strings "true" or "false".
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                long cost = SystemClock.elapsedRealtime() - startTime;
                Map<String, Object> map = new HashMap<>();
                map.put("totalCost", cost);
                map.put("isFlashLightOpen", "" + isFlashLightOpen);
                map.put("hasSuccessed", "" + hasSuccessed);
                ScanTrace.a("common_dqr_scan_goback", map);
            }
        });

        flashLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleTorch();
            }
        });

    }

    @Override
    public final void onBarcodeResult(BarcodeResult result) {
        handleScanResult(result);
    }

    private void handleScanResult(BarcodeResult result) {
        String rawResult = result.getText();

        if (TextUtils.isEmpty(rawResult)) {
            logger.b("scan result null");
            return;
        }

        // After a rejection lastResult keeps the refused text, so holding the same code in view
        // does nothing until Continue clears it.
        if (rawResult.equals(lastResult)) {
            return;
        }
        hasSuccessed = true;
        long cost = SystemClock.elapsedRealtime() - startTime;

        Map<String, Object> map = new HashMap<>();
        map.put("totalCost", cost);
        map.put("isFlashLightOpen", "" + isFlashLightOpen);
        ScanTrace.a("common_dqr_scan_scansuccess", map);

        lastResult = rawResult;

        // Created once and reused; the listener maps a refusal to the failure dialog and a handled
        // result to finish.
        if (resultHandler == null) {
            resultHandler = new QrCodeResultHandler(new IQrCodeHandleListener() {

                @Override
                public final void onRejected() {
                    requestCameraPermission();
                }

                @Override
                public final void onHandled() {
                    finish();
                }
            });
        }
        // On success the duplicate guard is cleared, so the same code can be scanned again, for
        // example after returning from a deep link or login.
        if (resultHandler.handleResult(this, rawResult)) {
            lastResult = null;
        }
    }

    /**
     * 扫描二维码失败弹窗
     */
    protected final void requestCameraPermission() {

        // A dialog already attached is kept, so repeated rejections never stack copies.
        if (failDialog != null && failDialog.isAdded()) {
            return;
        }

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getApplicationContext());
        builder.a(AlertController.IconType.INFO);
        builder.a(false);
        builder.b(ResourcesHelper.b(getApplicationContext(), R.string.qr_code_scanner_fail_dialog_title));
        String requestCameraPermissionText = ResourcesHelper.b(getApplicationContext(), R.string.qr_code_scanner_fail_dialog_confirm_txt);
        String openCameraText = ResourcesHelper.b(getApplicationContext(),
                R.string.qr_code_scanner_fail_dialog_cancel_txt);
        builder.c();
        builder.a(requestCameraPermissionText,
                new AlertDialogFragment.OnClickListener() {
                    // Continue scanning: closes the dialog, forgets the refused text and resumes
                    // the base class's captureManager.
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        // 继续扫描的处理
                        initViews();
                        lastResult = null;
                        QrCodeScanActivity.this.captureManager.onResume();
                    }
                });

        builder.b(openCameraText, new AlertDialogFragment.OnClickListener() {
            // Exit: closes the dialog before finishing the activity.
            @Override
            public void onClick(AlertDialogFragment dialog, View which) {
                // 退出扫码页面
                initViews();
                finish();
            }
        });
        // Kept so the isAdded guard above and initViews can find it.
        failDialog = builder.d();
        failDialog.show(getSupportFragmentManager(), "showScanFailDialog");
    }


    protected final void initViews() {
        if (failDialog != null && failDialog.isAdded()) {
            // dismissAllowingStateLoss lets this run after state is saved; the field is cleared so
            // the next rejection builds a fresh dialog.
            failDialog.dismissAllowingStateLoss();
            failDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lastResult = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Traces the goback event after the base back handling, with the same fields as the close
        // button.
        long cost = SystemClock.elapsedRealtime() - startTime;
        Map<String, Object> map = new HashMap<>();
        map.put("totalCost", cost);
        map.put("isFlashLightOpen", "" + isFlashLightOpen);
        map.put("hasSuccessed", "" + hasSuccessed);
        ScanTrace.a("common_dqr_scan_goback", map);
    }

    @Override
    public BusinessContext getBusinessContext() {
        return businessContext;
    }

    @Override
    public void setBusinessContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }

    @Override
    public final void onTorchStateChanged(boolean isOn) {
        // Cached for the exit and success events as well as for choosing the icon.
        this.isFlashLightOpen = isOn;
        if (isOn) {
            flashLightButton.setImageResource(R.drawable.qr_code_flashlight_on_icon_selector);
        } else {
            flashLightButton.setImageResource(R.drawable.qr_code_flashlight_icon_selector);
        }
    }

    @Override
    protected final boolean isSensorEnabled() {
        // The base class's setting is used only when no home_scan_autolight toggle object comes
        // back.
        IToggle toggle = Apollo.a("home_scan_autolight", false);
        if (toggle != null) {
            return toggle.b();
        }
        return super.isSensorEnabled();
    }
}
