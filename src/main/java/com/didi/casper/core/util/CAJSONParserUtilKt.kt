@file:JvmName("CAJSONParserUtilKt")

package com.didi.casper.core.util

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * 泛型type获取
 * @return Type
 */
inline fun <reified T> casperGenericTypeToken(): Type = object: TypeToken<T>(){}.type
