/*
 * Lets a render view accept a size-change listener; the default body ignores the listener, so it
 * is never called.
 */
package com.didi.casper.core.base.protocol

import android.view.View

interface CACasperRenderViewProtocol {

    /**
     * 监听页面尺寸变化
     * 入参：view 及尺寸
     * View 当前view
     */
    fun setOnViewSizeChanged(casperViewSizeChangeListener: (View, Int, Int, Int, Int) -> Unit){}
}
