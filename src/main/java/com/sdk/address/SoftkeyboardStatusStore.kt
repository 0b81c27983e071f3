/*
 * Keeps the type of the address input in focus and pushes each change to registered listeners. The
 * type starts at 2 until a setter call.
 */
package com.sdk.address

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 记录当前输入的是哪个地址，并通知监听者
 */
object SoftkeyboardStatusStore {
    private var focusInputType = 2

    fun addTypeChoosedListener(listener: OnChoosedWayPointInputListener) {
        typeChoosedListeners.add(listener)
    }

    fun removeTypeChoosedListener(listener: OnChoosedWayPointInputListener) {
        typeChoosedListeners.remove(listener)
    }

    fun setCurrentFocusInputType(type: Int) {
        focusInputType = type
        // The copy-on-write list lets a listener remove itself inside the callback without
        // breaking the loop.
        for (listener in typeChoosedListeners) {
            listener.onChoosedAddressType(type)
        }
    }

    fun getCurrentFocusInputType(): Int {
        return focusInputType
    }

    private val typeChoosedListeners: CopyOnWriteArrayList<OnChoosedWayPointInputListener> =
        CopyOnWriteArrayList()

    interface OnChoosedWayPointInputListener {
        fun onChoosedAddressType(type: Int)
    }
}
