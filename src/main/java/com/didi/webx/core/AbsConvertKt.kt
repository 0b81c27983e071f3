/*
 * Builds a new ConvertResult, fills it with the block, then hands it to the callback.
 */
@file:JvmName("AbsConvertKt")

package com.didi.webx.core

import com.didi.webx.entity.ConvertResult

inline fun ((ConvertResult) -> Unit).result(result: ConvertResult.() -> Unit) {
   val  convertResult = ConvertResult()
    convertResult.result()
    this.invoke(convertResult)
}
