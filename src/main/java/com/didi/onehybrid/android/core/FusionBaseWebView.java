package com.didi.onehybrid.android.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.onehybrid.android.wrapper.ConsoleMessageImpl;
import com.didi.onehybrid.android.wrapper.FileChooserParamsImpl;
import com.didi.onehybrid.android.wrapper.IWebResourceErrorImpl;
import com.didi.onehybrid.android.wrapper.JsPromptResultImpl;
import com.didi.onehybrid.android.wrapper.JsResultImpl;
import com.didi.onehybrid.android.wrapper.PermissionRequestImpl;
import com.didi.onehybrid.android.wrapper.SslErrorHandlerImpl;
import com.didi.onehybrid.android.wrapper.SslErrorImpl;
import com.didi.onehybrid.android.wrapper.ValueCallbackImpl;
import com.didi.onehybrid.android.wrapper.WebResourceRequestImpl;
import com.didi.onehybrid.android.wrapper.WebResourceResponseImpl;
import com.didi.onehybrid.api.core.IWebChromeClient;
import com.didi.onehybrid.api.wrapper.IWebResourceResponse;
import com.didi.onehybrid.api.core.IWebSettings;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.api.core.IWebViewClient;
import com.didi.onehybrid.api.wrapper.IValueCallback;
import com.didi.onehybrid.api.wrapper.IWebBackForwardList;
import com.didi.onehybrid.business.defaultimpl.DefaultWebBackForwardList;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.jsbridge.IBridgeInvoker;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform WebView as the hybrid engine's {@link IWebView}: its clients get the page's events,
 * and a page's {@code prompt(WebViewJavascriptBridge.PROMPT_PREFIX, json)} goes to the bridge invoker.
 */
public class FusionBaseWebView extends WebView implements IWebView {
    private final Map<String, Object> extraData = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> modules = new HashMap<>();
    private IBridgeInvoker bridgeInvoker;
    private UpdateUIHandler updateUIHandler;
    private IWebSettings webSettings;
    private IWebChromeClient chromeClient;
    private boolean clearHistoryOnBlank;

    public FusionBaseWebView(Context context) {
        this(context, null);
    }

    public FusionBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.setWebChromeClient(new ChromeAdapter());
    }

    @Override
    public void setWebViewClient(final IWebViewClient client) {
        super.setWebViewClient(client == null ? null : new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(FusionBaseWebView.this, url, favicon);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                client.onPageCommitVisible(FusionBaseWebView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (clearHistoryOnBlank && "about:blank".equals(url)) {
                    clearHistoryOnBlank = false;
                    clearHistory();
                }
                client.onPageFinished(FusionBaseWebView.this, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                client.onLoadResource(FusionBaseWebView.this, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(FusionBaseWebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(FusionBaseWebView.this, new WebResourceRequestImpl(request));
            }

            @Override
            @SuppressWarnings("deprecation")
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return toPlatform(client.shouldInterceptRequest(FusionBaseWebView.this, url));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return toPlatform(client.shouldInterceptRequest(FusionBaseWebView.this, new WebResourceRequestImpl(request)));
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(FusionBaseWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                client.onReceivedError(FusionBaseWebView.this, new WebResourceRequestImpl(request), new IWebResourceErrorImpl(error));
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                client.onReceivedHttpError(FusionBaseWebView.this, new WebResourceRequestImpl(request), new WebResourceResponseImpl(errorResponse));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                client.onReceivedSslError(FusionBaseWebView.this, new SslErrorHandlerImpl(handler), new SslErrorImpl(error));
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                client.onScaleChanged(FusionBaseWebView.this, oldScale, newScale);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(FusionBaseWebView.this, url, isReload);
            }
        });
    }

    /** The platform response for what the engine's client answered (null: load normally). */
    private static WebResourceResponse toPlatform(IWebResourceResponse response) {
        if (response == null) {
            return null;
        }
        if (response instanceof WebResourceResponseImpl && ((WebResourceResponseImpl) response).getOrigin() != null) {
            return ((WebResourceResponseImpl) response).getOrigin();
        }
        WebResourceResponse r = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        if (response.getStatusCode() > 0 && response.getReasonPhrase() != null && !response.getReasonPhrase().isEmpty()) {
            r.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        }
        if (response.getResponseHeaders() != null) {
            r.setResponseHeaders(response.getResponseHeaders());
        }
        return r;
    }

    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        chromeClient = client;
    }

    /** Gives page events to the engine's chrome client, and bridge prompts to the bridge. */
    private final class ChromeAdapter extends WebChromeClient {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (bridgeInvoker != null && WebViewJavascriptBridge.PROMPT_PREFIX.equals(message)) {
                Object ret = bridgeInvoker.invokeNativeMethod(url == null ? "" : url, defaultValue == null ? "" : defaultValue);
                result.confirm(ret == null ? "" : String.valueOf(ret));
                return true;
            }
            if (chromeClient != null) {
                return chromeClient.onJsPrompt(FusionBaseWebView.this, url, message, defaultValue, new JsPromptResultImpl(result));
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return chromeClient != null ? chromeClient.onJsAlert(FusionBaseWebView.this, url, message, new JsResultImpl(result))
                    : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return chromeClient != null ? chromeClient.onJsConfirm(FusionBaseWebView.this, url, message, new JsResultImpl(result))
                    : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return chromeClient != null ? chromeClient.onConsoleMessage(new ConsoleMessageImpl(consoleMessage))
                    : super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (chromeClient != null) {
                chromeClient.onPermissionRequest(new PermissionRequestImpl(request));
            } else {
                super.onPermissionRequest(request);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return chromeClient != null && chromeClient.onShowFileChooser(FusionBaseWebView.this,
                    new ValueCallbackImpl<>(filePathCallback), new FileChooserParamsImpl(fileChooserParams));
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (chromeClient != null) {
                chromeClient.onProgressChanged(FusionBaseWebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(FusionBaseWebView.this, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (chromeClient != null) {
                chromeClient.onReceivedIcon(FusionBaseWebView.this, icon);
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (chromeClient != null) {
                chromeClient.onCloseWindow(FusionBaseWebView.this);
            }
        }

        @Override
        public void onHideCustomView() {
            if (chromeClient != null) {
                chromeClient.onHideCustomView();
            }
        }

        @Override
        public void onRequestFocus(WebView view) {
            if (chromeClient != null) {
                chromeClient.onRequestFocus(FusionBaseWebView.this);
            }
        }
    }

    @Override
    public void setDownloadListener(final IWebView.DownloadListener listener) {
        super.setDownloadListener(listener == null ? null
                : (url, userAgent, contentDisposition, mimetype, contentLength) ->
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength));
    }

    @Override
    public IWebSettings getWebSettings() {
        if (webSettings == null) {
            webSettings = new FusionWebSettings(getSettings());
        }
        return webSettings;
    }

    /** Adds text to the user agent the pages see. */
    @Override
    public void appendUA(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String ua = getSettings().getUserAgentString();
        if (ua == null || !ua.contains(text)) {
            getSettings().setUserAgentString(ua == null ? text : ua + text);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setBridgeInvoker(IBridgeInvoker invoker) {
        bridgeInvoker = invoker;
        if (invoker instanceof WebViewJavascriptBridge) {
            ((WebViewJavascriptBridge) invoker).attach(this);
        }
    }

    @Override
    public IBridgeInvoker getBridgeInvoker() {
        return bridgeInvoker;
    }

    @Override
    public void onDestroy() {
        extraData.clear();
        modules.clear();
        destroy();
    }

    @Override
    public void setUpdateUIHandler(UpdateUIHandler handler) {
        updateUIHandler = handler;
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        return updateUIHandler;
    }

    @Override
    public Object getExtraData(String key) {
        return extraData.get(key);
    }

    @Override
    public void setExtraData(String key, Object value) {
        extraData.put(key, value);
    }

    @Override
    public void setWebContentsDebugEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public Object getExportModuleInstance(Class<?> clazz) {
        Object m = modules.get(clazz);
        if (m == null) {
            m = BridgeModuleController.getExportModuleInstance(clazz, this);
            if (m != null) {
                modules.put(clazz, m);
            }
        }
        return m;
    }

    @Override
    public void evaluateJavascript(String script, final IValueCallback<String> callback) {
        super.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }

    @Override
    public IWebBackForwardList copyBackForwardLists() {
        WebBackForwardList list = copyBackForwardList();
        return list == null ? null : new DefaultWebBackForwardList(list);
    }

    @Override
    public Activity getActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Empties the view for reuse (pool): blank page, no history, no extras. */
    @Override
    public void recycle() {
        stopLoading();
        loadUrl("about:blank");
        clearHistory();
        clearHistoryOnBlank = true;
        extraData.clear();
        modules.clear();
        bridgeInvoker = null;
        updateUIHandler = null;
        chromeClient = null;
    }
}
