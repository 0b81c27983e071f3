/*
 * Defines the draggable debug icon as a single floating panel window tied to the activity's window
 * token. Its layout params place it from the top-left at the position stored in PositionManager.
 * Dragging updates those params and the stored position together, and a click toggles the float
 * window through DebugPanelManager. A release after a real drag hands the final point to
 * snapToEdges.
 */
package com.didi.drn.debugpanel.floatwindow.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.didi.drn.R
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.floatwindow.PositionManager
import com.didi.drn.debugpanel.floatwindow.base.BaseFloatWindow
import com.didi.drn.debugpanel.floatwindow.util.onDraggedEvent

@SuppressLint("StaticFieldLeak")
object IconFloatWindow : BaseFloatWindow() {

  override fun getLayoutParams(activity: Activity): WindowManager.LayoutParams {
    val lp = WindowManager.LayoutParams()

    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
    lp.token = activity.window.decorView.windowToken
    lp.format = PixelFormat.RGBA_8888
    lp.gravity = Gravity.START or Gravity.TOP
    // NOT_TOUCH_MODAL lets touches outside the icon reach the windows behind it, and NOT_FOCUSABLE
    // keeps key input with the activity.
    lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT

    lp.x = PositionManager.lastIconX
    lp.y = PositionManager.lastIconY

    return lp
  }

  override fun onCreateView(activity: Activity): View {
    val view = activity.layoutInflater.inflate(R.layout.drn_float_window, null, false)
    view.setOnClickListener {
      DebugPanelManager.toggleFloatWindow()
    }

    // Each move writes the centred point into lp, relayouts the window and saves the point, so the
    // next getLayoutParams reopens the icon at the same place.
    view.onDraggedEvent({ x, y ->
                          lp.x = x
                          lp.y = y
                          wm.updateViewLayout(view, lp)
                          PositionManager.lastIconX = x
                          PositionManager.lastIconY = y
                        }, { x, y -> snapToEdges(x, y) })
    return view
  }

  fun remove() {
    removeView()
  }

  override fun updateLastPosition(x: Int, y: Int) {
    PositionManager.lastIconX = x
    PositionManager.lastIconY = y
  }
}
