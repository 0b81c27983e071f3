package com.didi.onehybrid.container

import android.app.Activity
import com.didi.onehybrid.api.core.IWebView

/**
 * Every accessor may return null, so callers must check before use.
 */
interface IWebContainer {

    fun getWebView(): IWebView?

    fun getActivity(): Activity? = getWebView()?.activity

    fun getUpdateUIHandler(): UpdateUIHandler?

    /** The instance of an exported bridge module for this container; null when it has none. */
    fun getExportModuleInstance(exportClass: Class<*>): Any? = null
}
