/*
 * Declares the tracking hooks: exposure of an h5 scheme, plus an xpsid setter hidden from callers.
 */
package com.didi.webx.api

import androidx.annotation.Keep

/**
 * 埋点能力
 */
@Keep
interface IDataLink {

    /**
     * 资源曝光埋点
     *
     * @param scheme h5的scheme
     */
    fun pageExposure(scheme: String)

    /**
     * 设置h5透传的xpsid
     */
    @Deprecated(
        level = DeprecationLevel.HIDDEN, message = "功能未实现，暂时隐藏此api"
    )
    fun setXpsidFromH5(xpsid: String)
}
