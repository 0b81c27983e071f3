/*
 * Holds the outcome of one HTTP call. The init block sets -1 codes and empty strings, so an
 * unfilled response reports isSuccessful as false.
 */
package com.didi.casper.core.network

/**
 * 请求响应类
 */
class CAResponse {
    var statusCode: Int // http状态码
    var errorCode: Int // 错误状态码
    var data: String // 响应字符串
    var sourceData: ByteArray? // 原始字节数组响应
    var headers: Map<String, Any?>?
    var errorMsg: String
    val isSuccessful: Boolean get() = statusCode in 200..299

    init {
        this.statusCode = -1
        this.errorCode = -1
        this.data = ""
        this.sourceData = null
        this.headers = null
        this.errorMsg = ""
    }
}
