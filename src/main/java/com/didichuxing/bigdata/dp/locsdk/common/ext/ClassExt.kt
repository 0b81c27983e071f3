/*
 * Reports whether the receiver names a class that Class.forName can load.
 */
package com.didichuxing.bigdata.dp.locsdk.common.ext

fun String.isClassExists(): Boolean {
    return try {
        Class.forName(this)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
