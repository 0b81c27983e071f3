/*
 * Decides, for each gesture on the waypoint list, whether the ItemTouchHelper's own touch listener
 * may see it. While a row's address field has focus, a gesture that starts inside that field's
 * on-screen bounds is kept from the delegate until it ends, so a drag cannot take it over. Other
 * gestures go to the delegate. The pressedInside flag is created by the header and carries this
 * state from one event to the next.
 */
package com.sdk.address.waypointV6.widget

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class FixEditTextTouchListener(
    private val delegate: RecyclerView.OnItemTouchListener?,
    private val headerView: WayPointHeaderViewV6,
    private val pressedInside: Ref.BooleanRef
) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val focusedEditText  = headerView.getCurrentFocusCityAddressItem()?.searchAddressEditTextErasable
        val isMultiItem = (headerView.adapter?.itemCount?:0) > 1

        // 只有一项时不拦截
        if (!isMultiItem) {
            // With zero or one row nothing is intercepted and the delegate is not asked either, so
            // no drag can start.
            return false
        }
        if (focusedEditText == null || !focusedEditText.hasFocus()) {
            return delegate?.onInterceptTouchEvent(rv, e) ?: false
        }

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // These screen coordinates match e.rawX and e.rawY. The header's shared array and
                // rect are overwritten on every ACTION_DOWN.
                focusedEditText.getLocationOnScreen(headerView.locationOnScreen)
                headerView.touchRect.apply {
                    left = headerView.locationOnScreen[0]
                    top = headerView.locationOnScreen[1]
                    right = headerView.locationOnScreen[0] + focusedEditText.measuredWidth
                    bottom = headerView.locationOnScreen[1] + focusedEditText.measuredHeight
                }
                if (headerView.touchRect.contains(e.rawX.toInt(), e.rawY.toInt())) {
                    pressedInside.element = true
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (pressedInside.element) {
                    pressedInside.element = false
                    return false
                }
            }
        }
        if (pressedInside.element) return false
        return delegate?.onInterceptTouchEvent(rv, e) ?: false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        delegate?.onRequestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        delegate?.onTouchEvent(rv, e)
    }
}
