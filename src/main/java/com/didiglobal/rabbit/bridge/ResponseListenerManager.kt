/*
 * Holds the process-wide set of response listeners that RequestResponseNotify.notifyResponse walks
 * for every reported response.
 */
package com.didiglobal.rabbit.bridge

import java.util.concurrent.CopyOnWriteArraySet

object ResponseListenerManager {

    const val tag = "ResponseListenerManager"

    /**
     * A copy-on-write set lets delivery iterate a snapshot while listeners change, and duplicate
     * adds keep a single entry.
     */
    internal val listeners = CopyOnWriteArraySet<ResponseListener>()

    fun addListener(listener: ResponseListener) {
        listeners.add(listener)
    }

    fun hasListeners(): Boolean {
        return listeners.size != 0
    }

    fun removeListener(listener: ResponseListener) {
        listeners.remove(listener)
    }

}
