package com.didi.casper.core.loader.protocol

import java.io.File

// 磁盘资源存取协议
internal interface CALoaderDiskCacheProtocol {

    // 获取磁盘缓存
    fun get(key: String): String?

    // 删除磁盘缓存
    fun remove(key: String)

    // byte数组格式资源
    fun putFile(key: String, value: ByteArray?): File?

    // 根据资源id，判断是否已经被缓存到磁盘
    fun contains(key:String): Boolean

    // 清空内存磁盘
    suspend fun clearCache()
}
