@file:JvmName("NetRequestManagerKt")

package com.didi.webx.net

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The anonymous subclass lets Gson read the full type argument at runtime.
 */
inline fun <reified T> genericTypeToken(): Type = object : TypeToken<T>() {}.type
