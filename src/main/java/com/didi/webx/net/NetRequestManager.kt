/*
 * Runs a caller-supplied blocking request on the IO dispatcher and wraps either its string
 * response or its thrown exception in a Result. The convert extensions then parse a successful
 * string into a typed object with the shared Gson on the Default dispatcher, while failures pass
 * through unchanged.
 */
package com.didi.webx.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import java.util.HashMap
import kotlin.reflect.KClass
import kotlin.jvm.javaObjectType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NetRequestManager {

    /**
     * Shared by every convert overload, so reassigning it changes parsing for all later calls.
     */
    var gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(GsonTypeAdapterFactory()).create()

    suspend fun doRequest(block: (HashMap<String, Any>) -> String): Result<String> {
        return withContext(Dispatchers.IO) {
            runCatching {
                // A new empty map is created for each call and passed to block.
                val httpModels = HashMap<String, Any>()
                block.invoke(httpModels)
            }
        }
    }

    suspend fun <T : Any> doRequest(
        type: Type,
        block: (HashMap<String, Any>) -> String
    ): Result<T> {
        val result = this.doRequest(block)
        return result.convert(type)
    }

    /**
     * 用Java Class解析
     */
    suspend fun <T : Any> Result<String>.convert(javaClass: Class<T>): Result<T> {
        // 失败结果直接透传异常
        if (this.isFailure) {
            val throwable = this.exceptionOrNull() ?: throw NullPointerException()
            return Result.failure(throwable)
        }
        return withContext(Dispatchers.Default) {
            // Gson parse errors, and a null parse result such as from an empty body, become
            // failures here instead of propagating.
            runCatching {
                (gson.fromJson(this@convert.getOrThrow(), javaClass)
                    ?: throw NullPointerException("Response body parsed to null")) as T
            }
        }
    }

    /**
     * 用Java Type解析
     */
    suspend fun <T : Any> Result<String>.convert(type: Type): Result<T> {
        // 失败结果直接透传异常
        if (this.isFailure) {
            val throwable = this.exceptionOrNull() ?: throw NullPointerException()
            return Result.failure(throwable)
        }
        return withContext(Dispatchers.Default) {
            runCatching {
                (gson.fromJson<T>(this@convert.getOrThrow(), type)
                    ?: throw NullPointerException("Response body parsed to null")) as T
            }
        }
    }

    suspend fun <T : Any> Result<String>.convert(klass: KClass<T>): Result<T> {
        // javaObjectType maps primitives such as Int::class to java.lang.Integer, so the boxed
        // value Gson returns can be cast to T.
        return convert(klass.javaObjectType)
    }

    suspend fun <T : Any> doRequest(
        klass: KClass<T>,
        block: (HashMap<String, Any>) -> String
    ): Result<T> {
        val result = this.doRequest(block)
        return result.convert(klass)
    }
}
