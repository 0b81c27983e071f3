package com.didi.onehybrid.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.didi.onehybrid.android.core.FusionBaseWebView;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with the JS bridge: pages call the exported modules' {@code @JsInterface} methods (see
 * {@link FusionWebChromeClient}); the modules are made once per view, with this view's container.
 */
public class FusionWebView extends FusionBaseWebView {
    private final WebViewJavascriptBridge javascriptBridge;
    private final Map<Class<?>, Object> moduleInstances = new HashMap<>();
    private boolean loadProgressHidden;

    public FusionWebView(Context context) {
        this(context, null);
    }

    public FusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        javascriptBridge = new WebViewJavascriptBridge(this);
        setWebViewClient(new FusionWebViewClient(this));
        setWebChromeClient(new FusionWebChromeClient(this));
    }

    public WebViewJavascriptBridge getJavascriptBridge() {
        return javascriptBridge;
    }

    /** The container the modules are made with: the hosting activity when it is one, else this view's own. */
    public HybridableContainer getContainer() {
        Activity activity = findActivity(getContext());
        if (activity instanceof HybridableContainer) {
            return (HybridableContainer) activity;
        }
        return new HybridableContainer() {
            @Override
            public Activity getActivity() { return findActivity(FusionWebView.this.getContext()); }

            @Override
            public FusionWebView getWebView() { return FusionWebView.this; }

            @Override
            public UpdateUIHandler getUpdateUIHandler() { return FusionWebView.super.getUpdateUIHandler(); }
        };
    }

    /** The module of the class for this view, made on first use (null when it cannot be made). */
    public Object getExportModuleInstance(Class<?> clazz) {
        Object instance = moduleInstances.get(clazz);
        if (instance == null) {
            instance = BridgeModuleController.getExportModuleInstance(clazz, getContainer());
            if (instance != null) {
                moduleInstances.put(clazz, instance);
            }
        }
        return instance;
    }

    /** Adds text to the user agent the pages see. */
    public void appendUserAgent(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        WebSettings settings = getSettings();
        String ua = settings.getUserAgentString();
        if (ua == null || !ua.contains(text)) {
            settings.setUserAgentString(ua == null ? text : ua + " " + text);
        }
    }

    /** Pages stop showing a load progress bar. */
    public void hiddenLoadProgress() {
        loadProgressHidden = true;
    }

    public boolean isLoadProgressHidden() {
        return loadProgressHidden;
    }

    public void onStart() {
        onResume();
    }

    public void onStop() {
        onPause();
    }

    @Override
    public void destroy() {
        moduleInstances.clear();
        super.destroy();
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
