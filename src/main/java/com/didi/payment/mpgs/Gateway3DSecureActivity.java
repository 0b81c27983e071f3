package com.didi.payment.mpgs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows the card issuer's 3-D Secure page from the html the gateway gave, and ends with the
 * result once the page redirects to the gatewaysdk://3dsecure url. Subclasses hear when the
 * auth page has loaded and when the result page starts loading.
 */
public class Gateway3DSecureActivity extends FragmentActivity {

    /** The html of the 3-D Secure page (required). */
    public static final String EXTRA_HTML = "com.didi.payment.mpgs.HTML";
    /** The page title (optional). */
    public static final String EXTRA_TITLE = "com.didi.payment.mpgs.TITLE";
    /** The acsResult value of the result redirect, handed back in the result intent. */
    public static final String EXTRA_ACS_RESULT = "com.didi.payment.mpgs.ACS_RESULT";

    static final String REDIRECT_SCHEME = "gatewaysdk";

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String html = getIntent().getStringExtra(EXTRA_HTML);
        // Without html there is nothing to authenticate.
        if (TextUtils.isEmpty(html)) {
            onBackPressed();
            return;
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onAuthPageLoaded();
            }
        });
        setContentView(webView);
        webView.loadData(html, "text/html", "utf-8");
    }

    private boolean handleUrl(WebView view, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri != null && REDIRECT_SCHEME.equalsIgnoreCase(uri.getScheme())) {
            complete(uri.getQueryParameter("acsResult"));
            return true;
        }
        // Any other navigation leads on to the result page.
        onResultPage();
        return false;
    }

    /** Called when the page moves on from the auth page towards the result. */
    protected void onResultPage() {
    }

    /** Called each time a page has finished loading. */
    protected void onAuthPageLoaded() {
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void complete(String acsResult) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ACS_RESULT, acsResult);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
