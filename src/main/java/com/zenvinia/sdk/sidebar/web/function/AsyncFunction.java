/*
 * Abstract bridge function type that adds nothing to the JavascriptBridge Function base.
 */
package com.zenvinia.sdk.sidebar.web.function;

import com.zenvinia.sdk.webview.jsbridge.JavascriptBridge;

public abstract class AsyncFunction extends JavascriptBridge.Function {
}
