package com.zenvinia.sdk.webview.jsbridge;

/**
 * Stands in for the missing web page JS bridge com.zenvinia.sdk.webview.jsbridge.JavascriptBridge:
 * it carries the base type of the functions a web page can call ({@link Function}); the page's
 * functions (FuncTraceLog, FuncUpdateTitle, ... and the side-bar's Base/AsyncFunction) extend it.
 */
public class JavascriptBridge {

    /** A function exposed to web pages. */
    public abstract static class Function {
    }
}
