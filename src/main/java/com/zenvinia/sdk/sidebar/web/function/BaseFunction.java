package com.zenvinia.sdk.sidebar.web.function;

import com.zenvinia.sdk.webview.jsbridge.JavascriptBridge;

/**
 * 所有Function的基类
 */
public abstract class BaseFunction extends JavascriptBridge.Function {

    /**
     * The no-argument form behaves the same as the int overload.
     */
    public BaseFunction() {
    }

    // Used by subclasses; the argument is ignored.
    public BaseFunction(int i) {
    }
}
