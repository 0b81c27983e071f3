/*
 * Carries everything needed to render one DRN page: its URL, bundle and module names, optional
 * arguments and timeout, plus a delegate and callbacks. The identifying fields are fixed, while
 * the delegate and listener fields are mutable so that onDestroy can drop them.
 */
package com.lorretro.libdynamic.drn.model

import android.os.Bundle

import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.lorretro.libdynamic.KfDynamicRenderHelper

import java.io.Serializable

data class DynamicDrnConfig(
    val drnUrl: String,
    val drnBundleName: String,
    val drnModuleName: String,
    var drnBundle: Bundle? = null,
    val drnRenderTimeout: Long? = null,
    var drnDelegate: DRNBusinessDelegate?= null,
    var drnRenderCallBack: KfDynamicRenderHelper.DrnRenderCallBack?= null,
    var drnNavigationBackListener: KfDynamicRenderHelper.DrnNavigationBackListener? = null,
    var drnGestureBackListener: KfDynamicRenderHelper.DrnGestureBackListener? = null,
    var drnFragmentDestroyCallback: KfDynamicRenderHelper.DrnFragmentDestroyCallback? = null
) : Serializable {
    /** Whether the page shows its error view when the DRN load fails (off by default). */
    var isShowErrView: Boolean = false

    /**
     * Nulls the delegate and all four callbacks, but leaves drnBundle and isShowErrView as they
     * are.
     */
    fun onDestroy() {
        drnDelegate = null
        drnRenderCallBack = null
        drnNavigationBackListener = null
        drnGestureBackListener = null
        drnFragmentDestroyCallback = null
    }
}
