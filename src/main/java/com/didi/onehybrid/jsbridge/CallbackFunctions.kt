@file:JvmName("CallbackFunctions")

package com.didi.onehybrid.jsbridge

/** A CallbackFunction that hands the results to [block]. */
fun CallbackFunction(block: (Array<out Any?>) -> Unit): CallbackFunction = object : CallbackFunction {
    override fun onCallBack(vararg args: Any?) = block(args)

    override fun a(vararg args: Any?) = block(args)
}
