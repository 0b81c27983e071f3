/*
 * Fusion3TransparentWebViewWithBridge implements this by running its stored close callback.
 */
package com.zenvinia.sdk.webview

interface ITransparentWebFragmentBridge {

    fun onCloseFromH5()
}
