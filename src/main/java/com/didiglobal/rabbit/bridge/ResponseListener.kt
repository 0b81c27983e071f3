/*
 * Callback that RequestResponseNotify calls on an IO coroutine for each reported response.
 */
package com.didiglobal.rabbit.bridge

interface ResponseListener {
    fun onResponse(msg: ResponseMsg)
}
