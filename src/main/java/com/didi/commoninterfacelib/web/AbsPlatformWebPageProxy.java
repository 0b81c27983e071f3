package com.didi.commoninterfacelib.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Intent that opens the host's proxy web page (PassengerProxyWebActivity) for a url and names this
 * proxy class in the "proxy_class" extra; the page then forwards its lifecycle to the proxy
 * instance registered as a service under that class name.
 */
public abstract class AbsPlatformWebPageProxy extends Intent implements IPlatformWebPageProxy {
    public static final String PROXY_PAGE = "com.zenvinia.sdk.webview.PassengerProxyWebActivity";

    protected AbsPlatformWebPageProxy() {
        putExtra("proxy_class", getClass().getName());
    }

    public void setWebUrl(String url) {
        putExtra("url", url);
    }

    /** Restricting to a package also targets that package's proxy web page. */
    @Override
    public Intent setPackage(String packageName) {
        super.setPackage(packageName);
        if (packageName != null) setClassName(packageName, PROXY_PAGE);
        return this;
    }

    /** JS functions this proxy adds to the page, by name. */
    public HashMap<String, JsExeCallBack> getJsFunctions() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
