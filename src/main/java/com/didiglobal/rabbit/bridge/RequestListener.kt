/*
 * Callback that RequestResponseNotify calls on an IO coroutine for each reported request.
 */
package com.didiglobal.rabbit.bridge

interface RequestListener {
    fun onRequest(msg: RequestMsg)
}
