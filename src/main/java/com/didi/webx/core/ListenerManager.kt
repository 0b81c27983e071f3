/*
 * Holds H5 resource-load listeners in a concurrent queue; notifyLoadH5ResComplete passes the same
 * map to each listener in the order they were added.
 */
package com.didi.webx.core

import com.didi.webx.api.IFunction
import com.didi.webx.api.ILoadH5ResListener
import java.util.concurrent.ConcurrentLinkedQueue

object ListenerManager : IFunction {

    private val listeners: ConcurrentLinkedQueue<ILoadH5ResListener> by lazy { ConcurrentLinkedQueue<ILoadH5ResListener>() }

    override fun addLaunchLoadH5ResListener(listener: ILoadH5ResListener) {
        // Adding a listener twice makes it get notified twice; a remove call drops one copy.
        listeners.add(listener)
    }

    fun notifyLoadH5ResComplete(map: Map<String, Any>) {
        listeners.forEach {
            it.loadComplete(map)
        }
    }

    override fun removeLaunchLoadH5ResListener(listener: ILoadH5ResListener) {
        listeners.remove(listener)
    }
}
