/*
 * Adapts a nullable WebChromeClient.CustomViewCallback to ICustomViewCallback; onCustomViewHidden
 * does nothing when none is wrapped.
 */
package com.didi.onehybrid.android.wrapper

import android.webkit.WebChromeClient
import com.didi.onehybrid.api.wrapper.ICustomViewCallback

class CustomViewCallbackImpl(val origin: WebChromeClient.CustomViewCallback?):ICustomViewCallback {
    override fun getOriginEntity(): Any? {
        return origin
    }

    override fun onCustomViewHidden() {
        origin?.onCustomViewHidden()
    }

}
