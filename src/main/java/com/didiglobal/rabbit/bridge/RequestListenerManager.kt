/*
 * Holds the process-wide set of request listeners that RequestResponseNotify.notifyRequest walks
 * for every reported request.
 */
package com.didiglobal.rabbit.bridge

import java.util.concurrent.CopyOnWriteArraySet

object RequestListenerManager {

    const val tag = "RequestListenerManager"

    /**
     * A copy-on-write set lets delivery loops iterate a snapshot while listeners are added or
     * removed, and a listener added twice is kept once.
     */
    internal val listeners = CopyOnWriteArraySet<RequestListener>()

    fun addListener(listener: RequestListener) {
        listeners.add(listener)
    }

    fun hasListeners(): Boolean {
        return listeners.size != 0
    }

    fun removeListener(listener: RequestListener) {
        listeners.remove(listener)
    }

}
