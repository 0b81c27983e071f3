package com.didi.onehybrid;

import android.app.Activity;

import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;

/**
 * Base of the native modules that pages call through the JS bridge. A module is made with the
 * container of the page (its activity and web view); its {@code @JsInterface} methods are the calls.
 */
public class BaseHybridModule {
    protected HybridableContainer mHybridContainer;

    public BaseHybridModule(HybridableContainer container) {
        this.mHybridContainer = container;
    }

    public HybridableContainer getHybridContainer() {
        return mHybridContainer;
    }

    public Activity getActivity() {
        return mHybridContainer == null ? null : mHybridContainer.getActivity();
    }

    public FusionWebView getWebView() {
        return mHybridContainer == null ? null : mHybridContainer.getWebView();
    }

    /**
     * Called once after the module is made, with the web view it serves (null when it has none).
     */
    public void init(IWebView webView) {
    }
}
