/*
 * Declares the same two hooks as the Hummer render delegate, except that beforeRender has no
 * default body, so every implementer must supply it.
 */
package com.didi.casper.core.base.protocol

import android.content.Context
import android.graphics.Typeface

/**
 * 渲染之前的通知
 * 字体替换
 */
interface CACasperPageRenderProtocol {
    /**
     * 渲染之前的回调
     */
    fun beforeRender(any: Any?)

    /**
     * 自定义加载字体，默认null，如需对hummer进行字体替换，可通过实现此方法返回当前style对应的typeface
     */
    fun loadFont(context: Context, fontFamily: String?, style: Int?): Typeface? {
        return null
    }
}
