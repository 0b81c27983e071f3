package com.didi.onehybrid.api

import android.view.View
import android.view.ViewGroup

/**
 * setVisibility takes a plain Int, as View.setVisibility does.
 */
interface IWebIndicator {

    /**
     * @return WebIndicator View
     */
    fun getView():View

    /**
     * @return WebIndicator View的LayoutParams
     */
    fun getViewLayoutParam():ViewGroup.LayoutParams

    /**
     * 设置加载进度条可见状态
     */
    fun setVisibility(visibility:Int)

}
