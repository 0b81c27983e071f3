/*
 * Supplies optional render hooks; both methods have default bodies, so an implementer overrides
 * only what it needs.
 */
package com.didi.casper.core.base.protocol

import android.content.Context
import android.graphics.Typeface

interface CACasperHummerRenderDelegate {
    /**
     * 渲染之前的回调
     */
    fun beforeRender(any: Any?) {}

    /**
     * 自定义加载字体，默认null，如需对hummer进行字体替换，可通过实现此方法返回当前style对应的typeface
     */
    fun loadFont(context: Context, fontFamily: String?, style: Int?): Typeface? {
        // Returning null leaves the default font in place.
        return null
    }
}
