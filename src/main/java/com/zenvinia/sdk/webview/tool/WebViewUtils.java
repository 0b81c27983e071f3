/*
 * Declares WebViewUtils with no fields or methods.
 */
package com.zenvinia.sdk.webview.tool;

public class WebViewUtils {
}
