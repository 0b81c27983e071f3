package com.didi.onehybrid.container

import android.app.Activity
import com.didi.onehybrid.api.core.IWebView

/**
 * Every accessor may return null, so callers must check before use.
 */
interface IWebContainer {

    fun getWebView(): IWebView?

    fun getActivity(): Activity?

    fun getUpdateUIHandler(): UpdateUIHandler?
}
