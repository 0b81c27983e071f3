package com.didi.sdk.args.detect.control.task

import com.google.gson.reflect.TypeToken

/**
 * 简化构造参数
 */
inline fun <reified T> typeToken() = object : TypeToken<T>() {}
