/*
 * Null helpers: one removes null-valued entries in place and returns the same map, and the other
 * runs a block only when its receiver is non-null.
 */
package com.lorretro.pubmodule.utils

fun HashMap<String, Any?>.filterNullValue(): HashMap<String, Any?> {
    this.values.removeAll(sequenceOf(null))
    return this
}
fun <T, R> T?.runIfNotNull(block: (T) -> R): R? {
    return if (this != null) {
        block(this)
    } else {
        null
    }
}
