/*
 * Bridge function subclass whose only member is a public, mutable static name string.
 */
package com.zenvinia.sdk.webview.jsbridge.functions;

import com.zenvinia.sdk.webview.jsbridge.JavascriptBridge;

public class FuncUnipay extends JavascriptBridge.Function {

    public static String name = "FuncUniPay";
}
