/*
 * Bare QR scanner that returns the first new decoded text to the calling activity instead of
 * acting on it. handleScanResult drops empty and repeated decodes, then returnResult sets result
 * code 1001 with the text under "resultText" and finishes. The close and flash buttons behave as
 * in the full scanner, minus tracing.
 */
package com.zenvinia.sdk.scan.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.scan.BaseQrCodeScanActivity;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.IComponent;

public class SimpleQrCodeActivity extends BaseQrCodeScanActivity implements IComponent {

    private Logger logger = LoggerFactory.a("QrCodeScanActivity");

    private BusinessContext businessContext;
    private RelativeLayout closeButton;
    private ImageView flashLightButton;
    /**
     * Starts empty so the first decode always passes the duplicate check; cleared after each
     * return.
     */
    private String lastResult = "";


    /**
     * Only mirrors the torch state; nothing else here reads it.
     */
    private boolean isFlashLightOpen;//闪光灯是否打开


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initCustomViews() {
        closeButton = findViewById(R.id.qr_code_iv_scanner_close);
        flashLightButton = findViewById(R.id.qr_code_iv_flash_light);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sets no result, so the caller receives the default canceled result
                // without data.
                finish();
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

        // Empty decodes are ignored silently, unlike the full scanner, which logs them.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }

        if (rawResult.equals(lastResult)) {
            return;
        }
        lastResult = rawResult;

        returnResult(rawResult);
        lastResult = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        lastResult = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void returnResult(String rawResult) {
        // 将扫描出的信息返回给调用页面
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("resultText", rawResult);
        intent.putExtras(bundle);
        // Callers must test for result code 1001 rather than RESULT_OK to pick up the text.
        this.setResult(1001, intent);
        finish();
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
        this.isFlashLightOpen = isOn;
        if (isOn) {
            flashLightButton.setImageResource(R.drawable.qr_code_flashlight_on_icon_selector);
        } else {
            flashLightButton.setImageResource(R.drawable.qr_code_flashlight_icon_selector);
        }
    }

    @Override
    protected final boolean isSensorEnabled() {
        // Same home_scan_autolight rule as the full scanner: the base default applies only when no
        // toggle object comes back.
        IToggle toggle = Apollo.a("home_scan_autolight", false);
        if (toggle != null) {
            return toggle.b();
        }
        return super.isSensorEnabled();
    }
}
