/*
 * Declares a bridge function type that adds no members to JavascriptBridge.Function.
 */
package com.zenvinia.sdk.webview.jsbridge.functions;

import com.zenvinia.sdk.webview.jsbridge.JavascriptBridge;

public class FuncVerifyComponent extends JavascriptBridge.Function {

}
