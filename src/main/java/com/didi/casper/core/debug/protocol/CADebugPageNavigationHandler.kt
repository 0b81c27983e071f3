/*
 * Declares a single hook that receives a Fragment to show; each implementer decides how it is
 * displayed.
 */
package com.didi.casper.core.debug.protocol

import androidx.fragment.app.Fragment

/**
 * @des 调试页面跳转实现，各业务可自行实现
 */
interface CADebugPageNavigationHandler {
    fun showPage(fragment: Fragment)
}
