package com.zenvinia.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;

/**
 * Stands in for the missing web view of the app's web pages, com.zenvinia.sdk.webview.BaseWebView:
 * a bridge-enabled FusionWebView that is its own module container, applies a page's
 * WebViewModel settings and hands file-chooser requests of the page to a listener.
 */
public class BaseWebView extends FusionWebView implements HybridableContainer {
    private FileChooserListener fileChooserListener;

    /** Gets the page's file picking requests (e.g. avatar upload). */
    public interface FileChooserListener {
        void openFileChooser(ValueCallback<Uri> uploadMsg);

        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);
    }

    /** The page client of these web views (links, page start/finish). */
    public static class WebViewClientEx extends FusionWebViewClient {
        public WebViewClientEx(HybridableContainer container) {
            super(container);
        }
    }

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new ChromeClient(this));
    }

    /** Cache use follows the model (isSupportCache); scripts and storage stay on. */
    public void setWebViewSetting(WebViewModel model) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(model == null || model.isSupportCache
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public void setFileChooserListener(FileChooserListener listener) {
        fileChooserListener = listener;
    }

    @Override
    public Activity getActivity() {
        return getContainer().getActivity();
    }

    @Override
    public FusionWebView getWebView() {
        return this;
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        return getContainer().getUpdateUIHandler();
    }

    private static final class ChromeClient extends FusionWebChromeClient {
        private final BaseWebView owner;

        ChromeClient(BaseWebView owner) {
            super(owner);
            this.owner = owner;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            if (owner.fileChooserListener == null) {
                return false;
            }
            owner.fileChooserListener.onShowFileChooser(filePathCallback);
            return true;
        }
    }
}
