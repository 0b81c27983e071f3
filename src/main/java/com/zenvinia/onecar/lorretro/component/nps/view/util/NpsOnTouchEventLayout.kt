package com.zenvinia.onecar.lorretro.component.nps.view.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Stands in for the missing NPS dialog container: a FrameLayout that reports every touch to its
 * [touchEventListener] (the dialog uses it to move focus to or from the comment input) before
 * passing it on.
 */
class NpsOnTouchEventLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface NpsTouchEventListener {
        fun onTouch(motionEvent: MotionEvent?)
    }

    var touchEventListener: NpsTouchEventListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        touchEventListener?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }
}
