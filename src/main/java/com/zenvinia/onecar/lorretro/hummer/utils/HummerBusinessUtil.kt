/*
 * Reads Hummer JS package addresses from Apollo toggles. Each lookup fetches a named toggle and
 * returns null when it is not allowed. Otherwise it reads string parameters from the toggle's
 * experiment, which fall back to an empty string when absent, so callers get null, an empty string
 * or an address.
 */
package com.zenvinia.onecar.lorretro.hummer.utils

import com.didichuxing.apollo.sdk.Apollo

/**
 * 封装Hummer和业务相关的通用逻辑
 */
object HummerBusinessUtil {
    // Apollo中传入打车业务JS包的key
    const val HUMMER_HTTP = "http_url"
    /**
     * HUMMER_MAIT and HUMMER_HTTP are the parameter keys getUrlsFromApollo reads, in that order.
     */
    const val HUMMER_MAIT = "mait_url"

    /**
     * 从apollo中获取业务打车JS下载地址(从开关读取)
     *
     * @param paramKey Apollo中的打车业务js地址的键key
     */
    @JvmStatic
    fun getJsUrlFromApollo(paramKey: String?): String? {
        if (null == paramKey) return null
        val toggle = Apollo.getToggle("kf_hummer_card_toggle")
        return if (toggle.allow()) {
            toggle.experiment.getStringParam(paramKey, "")
        } else null
    }

    /**
     * 从开关中获得自建的安全分享弹窗的js包信息
     */
    @JvmStatic
    fun getSafeDialogJsUrlFromApollo(paramKey: String?): String? {
        if (null == paramKey) return null

        val toggle = Apollo.getToggle("kf_hummer_safe_share")
        return if (toggle.allow()) {
            toggle.experiment.getStringParam(paramKey, "")
        } else null
    }

    /**
     * 从开关中获得自建的更新弹窗的js包信息
     */
    @JvmStatic
    fun getSafeUpdateDialogJsUrlFromApollo(paramKey: String?): String? {
        if (null == paramKey) return null

        val toggle = Apollo.getToggle("kf_hummer_safe_update")
        return if (toggle.allow()) {
            toggle.experiment.getStringParam(paramKey, "")
        } else null
    }

    /**
     * 从指定的开关中获得js包地址
     *
     * 出参数组有两个元素，第一个为mait_url，第二个为http_url
     */
    @JvmStatic
    fun getUrlsFromApollo(apolloName: String): Array<String>? {
        // When the toggle is allowed, the array always has two entries: index 0 holds the mait_url
        // value and index 1 the http_url value, and either may be empty.
        val toggle = Apollo.getToggle(apolloName)
        return if (toggle.allow()) {
            arrayOf(
                toggle.experiment.getStringParam(HUMMER_MAIT, ""),
                toggle.experiment.getStringParam(HUMMER_HTTP, "")
            )
        } else null
    }
}
