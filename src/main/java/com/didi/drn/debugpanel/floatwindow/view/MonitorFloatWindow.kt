/*
 * Shows a draggable floating monitor panel over the current activity and starts or stops its
 * frame-rate sampling as engine lifecycle callbacks arrive. getLayoutParams places the panel at
 * the position stored in PositionManager, and dragging moves the window and saves the new position
 * there, so a recreated panel reappears where it was left. onRenderSuccess fills a DPFpsInfo
 * through the given lambda, keeps its React context weakly, then shows bundle info and starts
 * sampling on the UI thread. onResume restarts sampling only while that context is still alive,
 * onBackground stops sampling, and onDestroy drops the context.
 */
package com.didi.drn.debugpanel.floatwindow.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.floatwindow.PositionManager
import com.didi.drn.debugpanel.floatwindow.base.BaseFloatWindow
import com.didi.drn.debugpanel.floatwindow.util.onDraggedEvent
import com.didi.drn.util.Logger
import com.facebook.react.bridge.ReactContext

import java.lang.ref.WeakReference

/**
 * The lint suppression covers the singleton holding monitorView, which keeps a reference to an
 * activity.
 */
@SuppressLint("StaticFieldLeak")
internal object MonitorFloatWindow : DPEngineStateListener, BaseFloatWindow() {

    /**
     * Current panel view; onCreateView removes and replaces it on each call.
     */
    private var monitorView: MonitorView? = null

    /**
     * Held weakly so the singleton does not keep the React context alive; a live value is the
     * condition onResume checks before restarting.
     */
    private var reactContextRef: WeakReference<ReactContext>? = null

    /**
     * Tied to the activity window's token so the panel belongs to that window; the flags let
     * touches outside the panel reach the app and keep the panel from taking focus.
     */
    override fun getLayoutParams(activity: Activity) = WindowManager.LayoutParams().apply {
        type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        token = activity.window.decorView.windowToken
        format = PixelFormat.RGBA_8888
        gravity = Gravity.TOP or Gravity.START
        flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        x = PositionManager.lastMonitorX
        y = PositionManager.lastMonitorY
    }

    override fun updateLastPosition(x: Int, y: Int) {
        PositionManager.lastMonitorX = x
        PositionManager.lastMonitorY = y
    }

    /**
     * The log prints the calling thread, and view updates go through the current activity's
     * runOnUiThread; with no current activity the context is still stored but the view is not
     * updated.
     */
    override fun onRenderSuccess(info: (fpsInfo: DPFpsInfo) -> Unit) {
        Logger.log("DRN-Debug-Panel", "Monitor onRenderSuccess, thread = " + Thread.currentThread())
        val fpsInfo = DPFpsInfo()
        info(fpsInfo)
        reactContextRef = fpsInfo.reactContext
        Logger.log("DRN-Debug-Panel", "Monitor onRenderSuccess, fpsInfo=" + fpsInfo)
        DebugPanelManager.getCurActivity()?.get()?.runOnUiThread {
            monitorView?.setFpsBundleInfo(fpsInfo)
            monitorView?.startFps()
        }
    }

    /**
     * setFpsInfo rebuilds the view's FPS callback from the context carried in fpsInfo before
     * sampling restarts; this does nothing if no context was stored or it has been cleared or
     * collected.
     */
    override fun onResume(info: (fpsInfo: DPFpsInfo) -> Unit) {
        Logger.log("DRN-Debug-Panel", "Monitor onResume")
        if (reactContextRef?.get() != null) {
            val fpsInfo = DPFpsInfo()
            info(fpsInfo)
            Logger.log("DRN-Debug-Panel", "mCurrentReactContext != null, fpsInfo=$fpsInfo")
            monitorView?.setFpsInfo(fpsInfo)
            monitorView?.startFps()
        }
    }

    override fun onBackground() {
        Logger.log("DRN-Debug-Panel", "Monitor onBackground")
        monitorView?.stopFps()
    }

    /**
     * After this, onResume skips its restart until a later onRenderSuccess stores a context again.
     */
    override fun onDestroy(info: (fpsInfo: DPFpsInfo) -> Unit) {
        Logger.log("DRN-Debug-Panel", "Monitor onDestroy")
        reactContextRef = null
    }

    /**
     * Any previous panel is removed from the window first so a single panel is shown; the React
     * context is taken from the engine at creation time.
     */
    override fun onCreateView(activity: Activity): View {
        val reactContext = DRNEngine.debugPanel.getReactContext()
        if (monitorView != null) {
            remove()
            monitorView = null
        }
        monitorView = MonitorView(activity = activity, reactContext = reactContext).also {
            // Each move repositions the window and saves the coordinates; on release the final
            // coordinates go to snapToEdges.
            it.onDraggedEvent(
                onMove = { x, y ->
                    lp.x = x
                    lp.y = y
                    wm.updateViewLayout(it, lp)
                    PositionManager.lastMonitorX = x
                    PositionManager.lastMonitorY = y
                },
                { x, y -> snapToEdges(x, y) }
            )
        }
        return monitorView!!
    }

    fun remove() {
        removeView()
    }
}
