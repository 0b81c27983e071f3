@file:JvmName("NetRequestManagerKt")

package com.didi.webx.net

import com.google.gson.reflect.TypeToken

/**
 * The anonymous subclass lets Gson read the type argument, here Any, at runtime.
 */
fun genericTypeToken(): TypeToken<Any> = object : TypeToken<Any>() {}
