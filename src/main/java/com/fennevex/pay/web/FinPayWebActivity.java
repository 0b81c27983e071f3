package com.fennevex.pay.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.fennevex.pay.pay.FinPayPageSDK;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPayWebParams;

/**
 * The fin-pay web page (records, results, QR code opening, bind card ...). It is opened for result
 * with a FinPayWebParams under "didipay_extra_key_model"; back walks the page history first.
 * Closing the page answers the callback registered with FinPayPageSDK (Cancel: this page reports
 * no result of its own).
 */
public class FinPayWebActivity extends FragmentActivity {

    public static final String EXTRA_KEY_MODEL = "didipay_extra_key_model";

    private WebView webView;
    private boolean notified;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinPayWebParams webParams = (FinPayWebParams) getIntent().getSerializableExtra(EXTRA_KEY_MODEL);
        if (webParams == null || TextUtils.isEmpty(webParams.url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(webParams.url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        notifyClosed();
    }

    @Override
    protected void onDestroy() {
        notifyClosed();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void notifyClosed() {
        if (!notified) {
            notified = true;
            FinPayPageSDK.notifyComplete(FinPaySDKCode.Cancel, null, null);
        }
    }
}
