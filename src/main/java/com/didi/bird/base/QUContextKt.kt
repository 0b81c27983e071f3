/*
 * Puts a new QUContext, holding a copy of the given bundle's entries and the callback, into this
 * Bundle under "QUPageContextKey".
 */
@file:JvmName("QUContextKt")

package com.didi.bird.base

import android.os.Bundle

fun Bundle.putQuContext(bundle: Bundle?, callback: ((Bundle?) -> Unit)? = null) {
    val quContext = QUContext()
    bundle?.let {
        quContext.parameters.putAll(bundle)
    }

    quContext.callback = callback
    this.putSerializable("QUPageContextKey", quContext)
}
