package com.didi.casper.core.base.protocol

/** Answers a call the page made to a native bridge method. */
fun interface CAResponseCallback {
    fun response(result: Map<String, Any?>?)
}
