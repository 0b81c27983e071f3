package com.didi.onehybrid.container;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

/**
 * The WebChromeClient of a {@link FusionWebView}. Pages reach native modules by
 * {@code prompt(WebViewJavascriptBridge.PROMPT_PREFIX, json)}: the call is run and its result given
 * back as the prompt's answer.
 */
public class FusionWebChromeClient extends WebChromeClient {
    protected final FusionWebView webView;

    public FusionWebChromeClient(FusionWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (webView != null && WebViewJavascriptBridge.PROMPT_PREFIX.equals(message)) {
            Object ret = webView.getJavascriptBridge().invokeNativeMethod(url == null ? "" : url, defaultValue);
            result.confirm(ret == null ? "" : String.valueOf(ret));
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
