package com.didi.webx.api

import androidx.annotation.Keep

/**
 * 接入方提供的公共参数，SDK 每次请求时读取
 */
@Keep
interface ICommonParams {
    fun getLatitude(): Double

    fun getLongitude(): Double

    fun getCityId(): Int

    fun getLoginToken(): String?
}
