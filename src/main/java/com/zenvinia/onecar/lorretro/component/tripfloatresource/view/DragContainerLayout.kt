/*
 * Hosts a draggable floating image: the first DragResourceNGView child is moved by a
 * ViewDragHelper within an optional border, and its last dragged position is re-applied after
 * changed layouts. A touch that lands on that child is intercepted, so onTouchEvent drives the
 * helper and, if the finger lifts without movement, calls performClick on the child itself. The
 * dragging flag is shared by the helper callback and the touch methods. It turns true on the first
 * real move and is cleared on ACTION_DOWN, release, ACTION_UP or a failed event.
 */
package com.zenvinia.onecar.lorretro.component.tripfloatresource.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.jvm.JvmOverloads

class DragContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * While true, every event is intercepted and consumed without a hit test, so the drag
     * continues even if the finger leaves the view.
     */
    private var dragging = false
    /**
     * Null means the container's own bounds. The Rect is held by reference, so the caller's later
     * changes to it apply on the next clamp.
     */
    private var dragBorder: Rect? = null
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(
        this,
        1f,
        object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return child is DragResourceNGView
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                val boundLeft = 0
                // Keeps the child inside the border: with left 0, right 300 and a 100-wide child,
                // a proposed left of -5 becomes 0 and 250 becomes 200.
                return left.coerceAtLeast(dragBorder?.left ?: boundLeft)
                    .coerceAtMost((dragBorder?.right ?: width) - child.width)
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return top.coerceAtLeast(dragBorder?.top ?: 0)
                    .coerceAtMost((dragBorder?.bottom ?: height) - child.height)
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                return width
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return height
            }

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                // Stored so onLayout can restore it when a later layout pass puts the view back at
                // its constrained spot.
                dragLeft = left
                dragTop = top
                if (!dragging && (dx != 0 || dy != 0)) {
                    dragging = true
                }
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                dragging = false
            }
        }
    )

    init {
        clipChildren = false
        clipToPadding = false
    }

    /**
     * -1 means no position yet. While either coordinate is negative, onLayout leaves the child
     * where layout placed it.
     */
    private var dragLeft = -1

    private var dragTop = -1

    private fun findDragView(): DragResourceNGView? {
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt is DragResourceNGView) {
                return childAt
            }
        }
        return null
    }

    private fun hitTest(ev: MotionEvent, child: DragResourceNGView): Boolean {
        val touchX = ev.x
        val touchY = ev.y
        val hitRect= Rect()
        child.getHitRect(hitRect)

        return hitRect.contains((touchX + scrollX).toInt(), (touchY + scrollY).toInt())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val child = findDragView()
        if (child == null) {
            return false
        }

        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            dragging = false
        }

        if (dragging) {
            return true
        }

        // Because the down is intercepted, the child never sees the gesture, so clicks are
        // synthesized in onTouchEvent.
        return hitTest(ev, child)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!changed) return
        if (dragLeft < 0 || dragTop < 0) return

        val child = findDragView() ?: return
        // Offsets by the difference instead of laying out again: a stored left of 40 with a child
        // left of 0 shifts the child 40 px right.
        val dx = dragLeft - child.left
        val dy = dragTop - child.top
        if (dx != 0) {
            child.offsetLeftAndRight(dx)
        }
        if (dy != 0) {
            child.offsetTopAndBottom(dy)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val child = findDragView()
        if (child == null) {
            return false
        }

        if (dragging) {
            // If the helper throws, the gesture is canceled, the flag is cleared and the event is
            // still consumed.
            try {
                dragHelper.processTouchEvent(event)
            } catch (exception: IllegalArgumentException) {
                dragHelper.cancel()
                dragging = false
                return true
            }
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                dragging = false
            }
            return true
        } else {
            if (hitTest(event, child)) {
                try {
                    dragHelper.processTouchEvent(event)
                } catch (exception: IllegalArgumentException) {
                    dragHelper.cancel()
                    dragging = false
                    return true
                }
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    if (!dragging) {
                        child.performClick()
                    }
                }
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    dragging = false
                }
                return true
            } else {
                return false
            }
        }
    }

    fun setDragBorder(border: Rect?) {
        dragBorder = border
    }

    fun setInitialPosition(initLeft: Int, initTop: Int) {
        dragLeft = initLeft
        dragTop = initTop
    }

}
