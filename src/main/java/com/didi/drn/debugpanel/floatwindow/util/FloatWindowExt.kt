/*
 * Makes a view follow the finger. The touch listener keeps the last raw screen position and the
 * press-down position, shifts the view by each move delta and reports a centred position to
 * onMove. On release it compares the total travel with the touch slop. Only a release past the
 * slop is consumed and reported to onDragStart, so shorter gestures still reach the view's click
 * handling.
 */
package com.didi.drn.debugpanel.floatwindow.util

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 *  monitor drag event on a specific view by `ontouch`.
 */
fun View.onDraggedEvent(onMove: ((x: Int, y: Int) -> Unit)?,
                        onDragStart: ((x: Int, y: Int) -> Unit)?) {
  setOnTouchListener(object : View.OnTouchListener {
    var lastRawX = 0
    var lastRawY = 0
    var downRawX = 0
    var downRawY = 0

    var dragging = false

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
      if ((v == null) || (event == null)) {
        return false
      }

      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          dragging = false
          lastRawX = event.rawX.toInt()
          lastRawY = event.rawY.toInt()
          downRawX = lastRawX
          downRawY = lastRawY
        }
        MotionEvent.ACTION_MOVE -> {
          val dx = event.rawX.toInt() - lastRawX
          val dy = event.rawY.toInt() - lastRawY
          var l = v.left + dx
          var r = v.right + dx
          var t = v.top + dy
          var b = v.bottom + dy

          // Only the left and top edges are clamped, and the width and height are kept: left 10
          // with dx -25 gives -15, so l becomes 0 and r becomes the width.
          if (l < 0) {
            l = 0
            r = 0 + v.width
          }

          if (t < 0) {
            t = 0
            b = t + v.height
          }

          v.layout(l, t, r, b)

          // Rebasing the last position makes the next delta relative to this event. onMove gets
          // the pointer minus half the view size, so raw 300 with width 100 gives 250, which puts
          // the view's centre under the finger.
          lastRawX = event.rawX.toInt()
          lastRawY = event.rawY.toInt()
          //drag
          onMove?.invoke(lastRawX - v.width / 2,
                         lastRawY - v.height / 2)
        }
        MotionEvent.ACTION_UP -> {
          val scaledTouchSlop = ViewConfiguration.get(this@onDraggedEvent.context).scaledTouchSlop
          // Travel is measured from the press-down point. dragging is false on every DOWN and
          // MOVE, so only a true result here consumes ACTION_UP and suppresses the click.
          dragging = abs(lastRawX - downRawX) > scaledTouchSlop || abs(lastRawY - downRawY) > scaledTouchSlop
          if (dragging) {
            onDragStart?.invoke(lastRawX,
                                lastRawY)
          }
        }
      }

      return dragging
    }
  })
}
