/*
 * Bridge function subclass that only declares an empty nested Callback interface.
 */
package com.zenvinia.sdk.webview.jsbridge.functions;

import com.zenvinia.sdk.webview.jsbridge.JavascriptBridge;

public class FuncUpdateTitle extends JavascriptBridge.Function {
    public interface Callback {
    }
}
