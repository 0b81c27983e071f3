/*
 * A WebChromeClient that injects a bridge script, read from assets, into each page load once
 * progress reaches 25. It answers JavaScript prompt() calls by passing the message to the web
 * view's JS adapter and returning the adapter's reply as the prompt's result. The jsInjected flag
 * limits injection to one per load.
 */
package com.fennevex.pay.web.hybird.config;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.fennevex.pay.pay.util.FinPayUtils;
import com.fennevex.pay.web.hybird.FinPayWebView;

/**
 * 负责对js进行注入
 * 以及负责老版本js日志
 */
public class FinPayWebChromeClient extends WebChromeClient {

    private boolean jsInjected = false;
    private final FinPayWebView webView;
    private FinPayJSBridgeAdapter jsAdapter;
    private Logger logger;

    public FinPayWebChromeClient(FinPayWebView webView) {
        this.webView = webView;
        // The adapter is fetched once, here, so later changes to the web view's adapter are not
        // seen by this client.
        jsAdapter = this.webView.getJSAdapter();
        initLogger();
    }

    private void initLogger() {
        try {
            // If this throws anything, the logger stays null and prompt logging is skipped.
            logger = LoggerFactory.a("didipay");
        } catch (Throwable e) {
            logger = null;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //每次加载只注入一次js，进度回到25以下时重置标记
        if (newProgress < 25) {
            if (jsInjected) {
                jsInjected = false;
            }
        } else if (!jsInjected) {
            // Example: progress 10 clears the flag, 30 injects and sets it, 70 is skipped, and a
            // reload back at 10 clears it again so that 40 injects once more.
            view.loadUrl("javascript:" + FinPayUtils.readAsset(view.getContext(), "fusion/didibridge4.js"));
            jsInjected = true;
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            //jsAdapter会解析对应的协议内容
            final String resp = jsAdapter.handleInvokeFromAncientJS(message);
            logResult(message, resp);
            // The adapter's reply becomes the return value of prompt() on the JavaScript side.
            result.confirm(resp);
        } catch (Exception e) {
            logResult(message, e.toString());
            // If the adapter throws, prompt() still returns, with an empty string, and the
            // exception text goes to the log.
            result.confirm("");
        }
        //返回true表示已处理JS的prompt交互，不会弹出输入框
        return true;
    }

    /**
     * prompt日志
     */
    private void logResult(String message, String result) {
        // Nothing is logged when the logger is unavailable or the message is empty.
        if (logger != null && !TextUtils.isEmpty(message)) {
            logger.b("onJsPrompt:" + message + " result:" + result);
        }
    }
}
