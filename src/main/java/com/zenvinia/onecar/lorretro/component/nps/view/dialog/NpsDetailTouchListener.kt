/*
 * Moves focus in the fragment's comment input according to where a touch lands. A touch outside
 * the input's on-screen rectangle clears its focus, and a touch inside requests it.
 */
package com.zenvinia.onecar.lorretro.component.nps.view.dialog

import android.graphics.Rect
import android.view.MotionEvent
import com.zenvinia.onecar.lorretro.component.nps.view.util.NpsOnTouchEventLayout

class NpsDetailTouchListener(private val fragment: NpsDetailDialogFragment) : NpsOnTouchEventLayout.NpsTouchEventListener {

    override fun onTouch(motionEvent: MotionEvent?) {
        val fin = Rect()
        fragment.feedbackInput?.getGlobalVisibleRect(fin)
        // Raw coordinates are used because getGlobalVisibleRect fills the rectangle in screen
        // coordinates; a null event is treated as the point (0,0).
        if (!fin.contains(motionEvent?.rawX?.toInt() ?: 0, motionEvent?.rawY?.toInt() ?: 0)) {
            fragment.feedbackInput?.clearFocus()
        } else {
            fragment.feedbackInput?.requestFocus()
        }
    }
}
