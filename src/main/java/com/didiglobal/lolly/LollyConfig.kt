package com.didiglobal.lolly

import okhttp3.OkHttpClient

/**
 * preHost becomes a set in LollyState.parse, so duplicate hosts collapse and only distinct hosts
 * count.
 */
abstract class LollyConfig(
    // Apollo 开关名称
    val apolloName: String = "",
    // uid
    val uid: String = "",
    // 预置域名
    val preHost: List<String> = arrayListOf(),
    // OkHttp 请求器
    val okHttpClient: OkHttpClient
) {

    // Cronet 请求器
    var okCronet: OkHttpClient? = null

    // httpDns 测试地址
    var httpDnsTestUrl: String? = null

    abstract fun url(): String
}
