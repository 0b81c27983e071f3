/*
 * Builds one instance on the first getInstance call under a lock on the holder, then drops the
 * creator, so arguments passed to later calls are ignored.
 */
package com.zenvinia.onecar.lorretro.utils

/**
 * 线程安全的双重检查单例辅助类
 * 使用方式：private val instance = SingletonHolder { Xxx(it) }
 */
open class SingletonHolder<T, in A>(creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    private var creator: ((A) -> T)? = creator

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
