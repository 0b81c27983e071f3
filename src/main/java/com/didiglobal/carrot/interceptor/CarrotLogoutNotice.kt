/*
 * Turns responses into a logout signal: start hooks a listener into ResponseListenerManager, and
 * each body goes to readResponseBody. When the error number read from a body is 101, every
 * registered Listener gets onLogout.
 */
package com.didiglobal.carrot.interceptor

import com.didiglobal.carrot.util.CarrotNetUtil
import com.didiglobal.rabbit.bridge.ResponseListener
import com.didiglobal.rabbit.bridge.ResponseListenerManager
import com.didiglobal.rabbit.bridge.ResponseMsg
import java.util.concurrent.CopyOnWriteArraySet

internal object CarrotLogoutNotice {
    interface Listener {
        fun onLogout()
    }

    private val listeners = CopyOnWriteArraySet<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    internal fun start() {
        ResponseListenerManager.addListener(object : ResponseListener {
            override fun onResponse(msg: ResponseMsg) {
                readResponseBody(msg.body)
            }
        })
    }

    internal fun readResponseBody(body: String?) {
        if (body == null || body.isEmpty()) {
            return
        }

        if (CarrotNetUtil.readErrNumber(body) != 101) {
            return
        }

        // Iterates a copy, so a listener may add or remove listeners inside onLogout without
        // changing who is called this time.
        listeners.toTypedArray().forEach {
            it.onLogout()
        }
    }
}
