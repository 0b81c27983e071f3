/*
 * Turns OkHttp requests and responses into message objects and delivers them to every listener
 * registered with the matching manager. Each call builds the message on the caller's thread and
 * returns at once, while a GlobalScope coroutine on Dispatchers.IO does the delivery. Listeners
 * therefore run off the calling thread, and messages from separate calls may reach them in any
 * order.
 */
package com.didiglobal.rabbit.bridge

import com.didiglobal.rabbit.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object RequestResponseNotify {

    @JvmStatic
    @Throws(IOException::class)
    fun notifyRequest(request: Request, bodyString: String) {
        val url = request.url
        val headers = request.headers
        val body = request.body
        // A missing body yields -1, the same value OkHttp reports for an unknown length.
        val contentLength = body?.contentLength() ?: -1L
        val msg = RequestMsg(
             url, headers, bodyString, contentLength
        )

        GlobalScope.launch(Dispatchers.IO) {
            // The set is iterated when the coroutine runs, not when notifyRequest is called, so
            // the listeners present at that moment are the ones notified.
            for (listener in RequestListenerManager.listeners) {
                try {
                    listener.onRequest(msg)
                } catch (e: Throwable) {
                    Logger.e(RequestListenerManager.tag, "onRequest listener error", e)
                }
            }
        }
    }

    @JvmStatic
    fun notifyResponse(
        call: Call,
        response: Response,
        bodyString: String,
        contentLength: Long
    ) {
        val request = response.request
        val code = response.code
        val headers = response.headers
        // The byte size comes from the caller's contentLength argument rather than from the
        // response itself.
        val msg = ResponseMsg(
             call,request, code, headers, bodyString, contentLength
        )
        GlobalScope.launch(Dispatchers.IO){
            for (listener in ResponseListenerManager.listeners) {
                try {
                    listener.onResponse(msg)
                } catch (e: Throwable) {
                    Logger.e(ResponseListenerManager.tag, "onResponse listener error", e)
                }
            }
        }


    }
}
