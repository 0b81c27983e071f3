package com.didi.webx.api

import androidx.annotation.Keep

/**
 * 记录webx参数相关信息
 */
@Keep
interface IWebxParams {

    /**
     * 访问网络的时候拼接的webx相关参数
     */
    val webxNetParams: Map<String, String>

    /**
     * 分享链接里增加的参数
     */
    val webxShareParams: Map<String, String>

    /**
     * 当前会话的xpsid
     */
    val xpsid: String

    /**
     * 根xpsid
     */
    val xpsidRoot: String

    /**
     * 进入时的参数
     */
    val enterParams: Map<String, String>

    /**
     * 进入时的dchn
     */
    val enterDchn: String


    /**
     * 获取短链对应的h5资源参数
     *
     * @param shortUrl 短链
     */
    fun getH5ResParams(shortUrl: String): Map<String, Any>


    /**
     * 清空所有h5资源缓存
     */
    fun clearH5Res()
}
