/*
 * Holds two compile-time constants: a debug switch fixed to false and the SDK tag string.
 */
package com.didichuxing.bigdata.dp.locsdk.common

object Const {
    const val IS_DEBUG = false
    const val SDK_TAG = "DLS"
}
