package com.didi.webx.api

import com.didi.webx.entity.ConvertResult

interface IRouter {

    fun addWebxParamsToH5Url(url: String): String

    /**
     * 尝试是否拦截
     *
     * @param url 原始链接
     * @param callback 拦截后的结果
     */
    fun interceptWebxUrl(url: String, callback: (ConvertResult) -> Unit)


    /**
     * 判断是否是prs协议
     *
     * @param url 原始链接
     */
    fun checkPrsProtocol(url: String): Boolean
}
