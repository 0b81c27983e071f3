/*
 * Cycles through a list of broadcasts on the main thread, handing each one in turn to the listener
 * and scheduling the next one after that item's duration. setData replaces the list and shows the
 * first item at once. clear cancels every pending step, so only one chain of posted callbacks is
 * alive at a time.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.presenter

import android.os.Handler
import android.os.Looper
import com.zenvinia.travel.psnger.core.model.BroadcastV2Model

class CarouselManager() {
    private val handler = Handler(Looper.getMainLooper())
    private var broadcasts = mutableListOf<BroadcastV2Model>()
    /**
     * -1 means nothing has been shown yet, so the next pick is index 0.
     */
    private var currentIndex = -1
    private var listener: OnDisplayListener? = null

    fun setData(list: List<BroadcastV2Model>?) {
        // Clearing first cancels the old chain, so a second setData call never leaves two
        // rotations running.
        clear()
        if (list != null) {
            broadcasts.addAll(list)
            showNext()
        }
    }

    private fun showNext() {
        if (broadcasts.isEmpty()) {
            return
        }

        // Wrap around to the first item after the last one
        val nextIndex = if (currentIndex >= 0 && currentIndex < broadcasts.size - 1) {
            currentIndex + 1
        } else {
            0
        }
        val broadcast = broadcasts[nextIndex]
        listener?.onLoop(broadcast)
        currentIndex = nextIndex
        // Schedule the next item after this one's display time (in seconds)
        if (broadcast.duration > 0) {
            handler.postDelayed({
                showNext()
            }, broadcast.duration * 1000L)
        }
    }


    fun clear() {
        currentIndex = -1
        handler.removeCallbacksAndMessages(null)
        broadcasts.clear()
    }

    /**
     * The first item is shown synchronously inside setData, so a listener set afterwards misses
     * it.
     */
    fun setListener(listener: OnDisplayListener) {
        this.listener = listener
    }

    interface OnDisplayListener {
        fun onLoop(broadcast: BroadcastV2Model)
    }
}
