/*
 * Request body for link conversion, adding location, path and pass-through args to the inherited
 * fields.
 */
package com.didi.webx.entity

import androidx.annotation.Keep

/**
 *
 *  链接转智化接口请求的参数
 *
 */
@Keep
data class ReqConvert(
        var xsc:            String? = "",
        var di_invoke:      Int? = null,
        var requestPath:    String? = "",
        var urlType:        String? = "",
        var args:           Args? = Args(), // 请求链接透传参数
        var cityid:         String? = "",
        var lat:            String? = "",
        var lng:            String? = "",
        var prefetch_html:  Boolean = true // 预下载H5
) : BaseParams() {

    /**
     * Prints only the constructor fields; the inherited BaseParams fields are left out here and
     * are also ignored by data-class equals and copy.
     */
    override fun toString(): String {
        return "ReqConvert(xsc=$xsc, di_invoke=$di_invoke, requestPath=$requestPath, urlType=$urlType, args=$args, cityid=$cityid, lat=$lat, lng=$lng, prefetch_html=$prefetch_html)"
    }
}
