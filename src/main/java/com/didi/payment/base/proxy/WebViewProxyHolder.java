/*
 * Keeps one static IWebViewProxy, read through getProxy, to which callers hand a WebViewModel via
 * openWebView.
 */
package com.didi.payment.base.proxy;

import com.didi.payment.base.web.WebViewModel;

/**
 * web Router代理
 */
public class WebViewProxyHolder {

    private static IWebViewProxy proxy;

    public static IWebViewProxy getProxy() {
        return proxy;
    }

    public interface IWebViewProxy {
        void openWebView(WebViewModel model);
    }
}
