/*
 * Holds one shared Gson instance for callers to reuse for JSON conversion.
 */
package com.didiglobal.teemo.util

import com.google.gson.Gson

/**
 * gson工具类
 */
object GsonUtil {
    val gson = Gson()
}
