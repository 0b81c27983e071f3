/*
 * Hosts a FusionWebView that loads the face-verification page named by the "h5face_url" extra, and
 * obtains the camera permission that page's chrome client needs. H5FaceWebChromeClient catches the
 * page's requests and calls requestCameraPermission. If the camera is already granted, that call
 * goes straight back into the client's enterTrtcFaceVerify or enterOldModeFaceVerify. Otherwise it
 * asks the system with code 12 for new mode or 11 for old mode, and onRequestPermissionsResult
 * later resumes verification or calls resetReceive. The activity closes on back, on the header
 * button, or when an H5FaceDoneEvent arrives on the bus it registers with in onCreate.
 */
package com.didi.security.diface.h5face;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.didi.onehybrid.container.BaseHybridableActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.event.H5FaceDoneEvent;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.R;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.squareup.otto.Subscribe;

public class H5FaceContainer extends BaseHybridableActivity {
    /**
     * Intent extra key for the page URL; onCreate finishes with RESULT_CANCELED when the extra is
     * absent or empty.
     */
    public static final String H5FACE_URL = "h5face_url";

    public H5FaceWebChromeClient chromeClient;
    /**
     * Holds the onLollipop flag from the last requestCameraPermission call, so results that arrive
     * later re-enter the same recording branch.
     */
    public boolean useOldMode;
    public String url;
    public FusionWebView webView;

    @Override
    public FusionWebView getWebView() {
        return webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 17 results go to WBH5FaceVerifySDK's receiver; codes 12 and 11 re-run the
        // permission check for new and old mode, reusing the stored useOldMode.
        if (requestCode == 17) {
            WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data);
        } else if (requestCode == 12) {
            requestCameraPermission(true, useOldMode);
        } else if (requestCode == 11) {
            requestCameraPermission(false, useOldMode);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports a cancellation built from OneSdkError.H5FACE_ERROR's code to the business caller
        // before closing; the header back button does the same.
        OneSdkManager.exitAndCallbackBiz(new OneSdkError(OneSdkError.H5FACE_ERROR.code, "用户主动取消"), null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both failure paths return before setContentView, so webView stays null; this is why
        // onStart, onStop and onDestroy null-check it.
        if (intent.hasExtra(H5FACE_URL)) {
            this.url = intent.getStringExtra(H5FACE_URL);
            if (TextUtils.isEmpty(this.url)) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
        } else {
            Toast.makeText(this.getApplicationContext(), "WebActivity can not get WebViewModel from extra data, exit.", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        setContentView(R.layout.onesdk_h5face_container_layout);
        ImageView imageView = (ImageView) findViewById(R.id.h5_container_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneSdkManager.exitAndCallbackBiz(new OneSdkError(OneSdkError.H5FACE_ERROR.code, "用户主动取消"), null);
                finish();
            }
        });

        webView = findViewById(R.id.fusion_webview);
        webView.getSettings().getUserAgentString();
        // The suffix is appended before loadUrl so that the first page request already carries it.
        webView.appendUserAgent(";kyc/h5face;kyc/2.0");
        // The client keeps this activity so that its interceptors can call
        // requestCameraPermission.
        chromeClient = new H5FaceWebChromeClient(webView, this);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(this.url);

        // Registration lets onH5FaceDoneEvent receive bus posts; onDestroy unregisters.
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }

        BusUtils.unregister(this);
    }

    @Subscribe
    public void onH5FaceDoneEvent(H5FaceDoneEvent event) {
        // Closes without calling exitAndCallbackBiz, unlike the back paths.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            // Only the first result is checked because only CAMERA is requested; a denial calls
            // resetReceive instead of starting verification.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chromeClient.enterTrtcFaceVerify();
            } else {
                WBH5FaceVerifySDK.getInstance().resetReceive();
            }
        } else if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chromeClient.enterOldModeFaceVerify(useOldMode);
            } else {
                WBH5FaceVerifySDK.getInstance().resetReceive();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webView != null) {
            webView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onStop();
        }
    }


    /***
     *
     *
     * @param isNewMode  是否为新sdk调用
     * @param onLollipop 是否使用5.0以下系统的视频录制接口
     */
    public void requestCameraPermission(boolean isNewMode, boolean onLollipop) {
        // Stored before branching so the asynchronous permission result sees the same mode.
        useOldMode = onLollipop;
        // Example: camera granted and isNewMode true calls enterTrtcFaceVerify at once with no
        // dialog; not granted and isNewMode false requests with code 11, and a later grant calls
        // enterOldModeFaceVerify(useOldMode).
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Both rationale branches issue the same request; only isNewMode picks the code.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                if (isNewMode) {
                    ActivityCompat
                            .requestPermissions(this,
                                    new String[]{Manifest.permission.CAMERA},
                                    12);
                } else {
                    ActivityCompat
                            .requestPermissions(this,
                                    new String[]{Manifest.permission.CAMERA},
                                    11);
                }
            } else if (isNewMode) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 12);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11);
            }
        } else if (isNewMode) {
            chromeClient.enterTrtcFaceVerify();
        } else {
            chromeClient.enterOldModeFaceVerify(onLollipop);
        }
    }
}
