package com.didi.onehybrid.api

import android.view.View
import android.view.ViewGroup

/**
 * The page-load progress indicator shown over the web view. visibility takes a plain Int, as
 * View.setVisibility does.
 */
interface IWebIndicator {

    /**
     * WebIndicator View
     */
    val view: View

    /**
     * WebIndicator View的LayoutParams
     */
    val viewLayoutParam: ViewGroup.LayoutParams

    /**
     * 加载进度条可见状态
     */
    var visibility: Int

    /** Load progress, 0..100. */
    var progress: Int

    /** Back to the start state (no progress), e.g. once a page has loaded. */
    fun reset()
}
