/*
 * Opens the signing web page through a proxy: it checks the parameters, copies them into a
 * WebViewModel and hands that model to the registered proxy.
 */
package com.didi.payment.base.web;

import android.text.TextUtils;

import com.didi.payment.base.proxy.WebViewProxyHolder;

public class WebBrowserUtil {

    public static void openSignWeb(WebSignParam webSignParam) {
        openWebViewWithScene(3, webSignParam);
    }

    private static void openWebViewWithScene(int scene, WebSignParam webSignParam) {
        // A missing param or an empty url ends the call silently, with no page and no error.
        if ((webSignParam == null) || (TextUtils.isEmpty(webSignParam.url))) {
            return;
        }
        // At least one host, a fragment or an activity, is needed to open the page from.
        if ((webSignParam.fragment == null) && (webSignParam.activity == null)) {
            return;
        }
        WebViewProxyHolder.IWebViewProxy proxy = WebViewProxyHolder.getProxy();
        // With no proxy registered, nothing is opened.
        if (proxy == null) {
            return;
        }
        // The model gets web view type 3 and a field-by-field copy of the sign parameters.
        WebViewModel model = new WebViewModel();
        model.webViewType = 3;
        model.activity = webSignParam.activity;
        model.fragment = webSignParam.fragment;
        model.url = webSignParam.url;
        model.title = webSignParam.title;
        model.callbackUrl = webSignParam.callbackUrl;
        model.cancelUrl = webSignParam.cancelUrl;
        model.requestCode = webSignParam.requestCode;
        model.extras = webSignParam.extras;
        proxy.openWebView(model);
    }
}
