package com.didi.casper.core.loader.protocol

// 内存资源存取协议
internal interface CALoaderMemoryCacheProtocol {

    // 获取缓存资源
    fun get(key: String): String?

    // 内存添加缓存资源
    fun put(key: String, value: String)

    // 内存删除缓存
    fun remove(key: String)
}
