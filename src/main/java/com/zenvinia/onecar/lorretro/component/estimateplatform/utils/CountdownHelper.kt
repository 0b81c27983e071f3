/*
 * Keeps weak references to registered countdown timers so that one later call can cancel every
 * timer still reachable, without this registry keeping any timer alive.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.utils

import android.os.CountDownTimer
import java.lang.ref.WeakReference

object CountdownHelper {
    private val timerReferences = HashSet<WeakReference<CountDownTimer>>()

    /**
     * 持有CountDownTimer弱引用
     */
    fun putTimerReference(timer: CountDownTimer?) {
        timer?.let {
            // WeakReference does not override equals, so registering the same timer twice stores
            // two entries, and both are cancelled.
            timerReferences.add(WeakReference(it))
        }
    }

    /**
     * 取消计时并移除WeakReference
     */
    fun cancelTimerAndRemove() {
        val iterator = timerReferences.iterator()
        while (iterator.hasNext()) {
            val weakReference = iterator.next()
            weakReference.get()?.cancel()
            weakReference.clear()
        }
        timerReferences.clear()
    }
}
