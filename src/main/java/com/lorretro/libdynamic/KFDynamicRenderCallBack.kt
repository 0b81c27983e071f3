/*
 * Callback for a render's outcome: a success signal, or an error with an optional code and
 * message.
 */
package com.lorretro.libdynamic

interface KFDynamicRenderCallBack {
    fun onSuccess()
    fun onError(code: String?, msg: String?)
}
