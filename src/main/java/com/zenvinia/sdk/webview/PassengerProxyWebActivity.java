/*
 * WebActivity that finds a registered platform page proxy by the class name given in the
 * proxy_class extra and forwards lifecycle events to it. Once a proxy is found, each JavaScript
 * function it exposes is added to the fusion bridge under its own name. A URL loader is also
 * added, which offers each URL to the keyboard helper. When no proxy matches, every forwarding
 * call is skipped.
 */
package com.zenvinia.sdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cmb.pb.util.CMBKeyboardFunc;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * webView页面提供proxy filter,将方法分发到proxy处理
 */
public class PassengerProxyWebActivity extends WebActivity implements IPlatformWebPageProxy {

    private AbsPlatformWebPageProxy proxy;

    /**
     * Does not call the superclass; it resolves the proxy first so that the proxy's own onAttach
     * can run.
     */
    @Override
    public void onAttach(Activity activity) {
        initViews();
        if(proxy != null){
            proxy.onAttach(activity);
        }
    }

    /**
     * Runs only while no proxy is set, so the second call from onCreate does nothing once a match
     * was found. A missing extra compares as null and never matches, which leaves proxy null.
     */
    private void initViews(){
        if(proxy == null){
            Iterator<AbsPlatformWebPageProxy> iterator = registerCloseReceiver();
            if(iterator != null){
                while(iterator.hasNext()){
                    AbsPlatformWebPageProxy proxyT = iterator.next();
                    String className = getIntent().getStringExtra("proxy_class");
                    if(TextUtils.equals(className, proxyT.getClass().getName())) {
                        proxy = proxyT;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach is invoked by hand after super.onCreate, so the proxy is chosen and attached
        // before its functions are registered.
        onAttach(this);

        initViews();
        if(proxy != null){
            HashMap<String, IPlatformWebPageProxy.JsExeCallBack> jsFunction = proxy.getJsFunctions();
            if(jsFunction != null){
                for(String key : jsFunction.keySet()){
                    IPlatformWebPageProxy.JsExeCallBack callBack = jsFunction.get(key);
                    // Each entry is wrapped so its callback learns which function name the page
                    // called.
                    getFusionBridgeModule().addFunction(key, new MyFunction(key, callBack));
                }
            }

            // The extra URL loader is added only when a proxy was found.
            addUrlOverrider(new BankOverrideUrlLoader());
        }
    }


    /**
     * Returns every registered provider of the proxy type from the service provider manager.
     */
    private Iterator<AbsPlatformWebPageProxy> registerCloseReceiver() {
        return ServiceProviderManager.getInstance().getServiceIterator(AbsPlatformWebPageProxy.class);
    }

    /**
     * These lifecycle calls reach the proxy after the superclass has handled them.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(proxy != null){
            proxy.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(proxy != null){
            proxy.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(proxy != null){
            proxy.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(proxy != null){
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(proxy != null){
            proxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(proxy != null){
            proxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(proxy != null){
            proxy.onDestroy();
        }
    }

    /**
     * Always answers the page with null; the proxy callback receives the function name and the raw
     * JSON.
     */
    private class MyFunction extends FusionBridgeModule.Function {
        String functionName;
        IPlatformWebPageProxy.JsExeCallBack callback;
        public MyFunction(String key, JsExeCallBack callBack) {
            functionName = key;
            callback = callBack;
        }

        @Override
        public final JSONObject execute(JSONObject jsonObject) {
            if(callback != null){
                callback.execute(functionName, jsonObject);
            }
            return null;
        }
    }

    class BankOverrideUrlLoader implements OverrideUrlLoader {

        @Override
        public final boolean shouldOverrideUrl(WebView view, String url) {
            boolean result = false;

            // A new helper is built for each URL, and its HandleUrlCall answer is returned as-is.
            CMBKeyboardFunc cmbKeyboardFunc = new CMBKeyboardFunc(PassengerProxyWebActivity.this);
            if (cmbKeyboardFunc.HandleUrlCall(view, url)) {
                result = true;
            }

            return result;
        }
    }
}
