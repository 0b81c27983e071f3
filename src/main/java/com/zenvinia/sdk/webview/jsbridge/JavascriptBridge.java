package com.zenvinia.sdk.webview.jsbridge;

/**
 * Stands in for the missing web page JS bridge com.zenvinia.sdk.webview.jsbridge.JavascriptBridge:
 * it carries the base type of the functions a web page can call ({@link Function}); the page's
 * functions (FuncTraceLog, FuncUpdateTitle, ... and the side-bar's Base/AsyncFunction) extend it.
 */
public class JavascriptBridge {
    private final java.util.List<Function> functions = new java.util.ArrayList<>();

    /** Makes the function available to the page. */
    public void addFunction(Function function) {
        if (function != null && !functions.contains(function)) {
            functions.add(function);
        }
    }

    /** The functions added so far, in order. */
    public java.util.List<Function> getFunctions() {
        return java.util.Collections.unmodifiableList(functions);
    }

    /** A function exposed to web pages. */
    public abstract static class Function {
    }
}
