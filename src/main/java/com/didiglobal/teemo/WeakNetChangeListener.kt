/*
 * Receives each network Type that WeakNet.notifyWeakNetChange publishes, on an IO coroutine.
 */
package com.didiglobal.teemo

interface WeakNetChangeListener {
    fun onWeakNetChange(type: Type)
}
