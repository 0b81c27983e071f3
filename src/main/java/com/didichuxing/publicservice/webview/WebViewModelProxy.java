/*
 * Empty class in the webview package that declares no members at all.
 */
package com.didichuxing.publicservice.webview;

public class WebViewModelProxy {

}
