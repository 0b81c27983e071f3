package com.didiglobal.rabbit.interceptor

/**
 * 单次请求生命周期内维护的断点续传状态。
 *
 * 统一保存 resume 相关的 ETag / Last-Modified / acceptRanges / 最近使用主机。
 */
data class ResumeSessionState(
    @Volatile
    var eTag: String? = null,
    @Volatile
    var lastModified: String? = null,
    @Volatile
    var acceptRanges: Boolean = false,
    @Volatile
    var host: String? = null
)
