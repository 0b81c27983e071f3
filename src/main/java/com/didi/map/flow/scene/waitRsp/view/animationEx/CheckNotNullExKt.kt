/*
 * Null and type guards whose receiver is never read. changeTypeTo runs its block with the receiver
 * cast to R, and checkNotNull runs its block only when every argument is non-null; otherwise
 * nothing happens.
 */
@file:JvmName("CheckNotNullExKt")

package com.didi.map.flow.scene.waitRsp.view.animationEx

inline fun <T, reified R> T?.changeTypeTo(block: (R) -> Unit) {
    if (this is R) {
        block.invoke(this)
    }
}

fun <T, A, B> T?.checkNotNull(
    it1: A?,
    it2: B?,
    block: (it1: A, it2: B) -> Unit
) {
    if (it1 != null && it2 != null) {
        block.invoke(it1, it2)
    }
}

fun <T, A, B, C> T?.checkNotNull(
    it1: A?,
    it2: B?,
    it3: C?,
    block: (it1: A, it2: B, it3: C) -> Unit
) {
    if (it1 != null && it2 != null && it3 != null) {
        block.invoke(it1, it2, it3)
    }
}
