/*
 * Both lookups ignore the throwable passed in and always return null.
 */
package com.didiglobal.rabbit.cronet

/**
 * 从 Cronet 或相关异常链中提取错误码（占位实现，当前统一返回 null）。
 */
object CronetNetworkError {

    fun errorCode(error: Throwable?): Int? {
        return null
    }

    fun underlyingErrorCode(error: Throwable?): Int? {
        return null
    }
}
