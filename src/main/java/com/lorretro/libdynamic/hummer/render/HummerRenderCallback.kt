/*
 * Reports whether a Hummer card's JS bundle loaded, with the error or the resulting context.
 */
package com.lorretro.libdynamic.hummer.render

import com.didi.hummer.context.HummerContext

interface HummerRenderCallback {

    /**
     * 加载jsbundle出错
     */
    fun onFailed(e: Exception?)

    /**
     * 加载jsbundle成功
     */
    fun onSucceed(hmContext: HummerContext?)
}
