/*
 * Abstract web view whose subclasses must supply the page-to-native bridge callbacks of
 * IWebFragmentBridge.
 */
package com.didichuxing.publicservice.kingflower;

import android.content.Context;

import com.didi.onehybrid.container.FusionWebView;

/**
 * H5与原生通信桥梁
 */
public abstract class FusionWebViewWithBridge extends FusionWebView implements IWebFragmentBridge {
    public FusionWebViewWithBridge(Context context) {
        super(context);
    }
}
