/*
 * Displays bundle name and version, first-screen render time, and UI and JS frame rates measured
 * by React Native's FpsDebugFrameCallback. An FPSMonitorRunnable posted on the view reads both
 * rates once a second, turns a reading red when it fell more than 10% from the previous second,
 * and resets the callback so each reading covers one interval. Sampling starts on attach and stops
 * on detach, and startFps and stopFps are also called from outside. setFpsInfo replaces the
 * callback and runnable for a new React context.
 */
package com.didi.drn.debugpanel.floatwindow.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.didi.drn.R
import com.didi.drn.util.Logger
import com.didi.sdk.apm.SystemUtils
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.debug.FpsDebugFrameCallback

@SuppressLint("ViewConstructor")
class MonitorView(val reactContext: ReactContext?, val activity: Activity) : FrameLayout(activity) {

    private val jsFpsText: TextView?
    private val uiFpsText: TextView?
    private val fcpText: TextView?
    private val bundleText: TextView?
    private var fpsCallback: FpsDebugFrameCallback? = null
    private var fpsRunnable: FPSMonitorRunnable? = null
    /**
     * Previous second's readings; 0.0 means no baseline yet, so the first reading is never marked
     * red.
     */
    private var lastUiFps: Double = 0.0
    private var lastJsFps: Double = 0.0
    /**
     * The display refresh rate is read lazily, on the first call to isNeedMarkRed.
     */
    private val defaultRateLazy = lazy {
        (SystemUtils.getSystemService(activity, android.content.Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.refreshRate
    }
    private val mDefaultRate: Float by defaultRateLazy

    init {
        Logger.log("DRN-Debug-Panel", "MonitorView init start ")
        inflate(activity, R.layout.drn_monitor_float_window, this)

        bundleText = findViewById<TextView>(R.id.tv_bundle).also {
            it.text = "Bundle: "
        }
        fcpText = findViewById<TextView>(R.id.tv_load_time).also {
            it.text = "首屏渲染: "
        }
        uiFpsText = findViewById<TextView>(R.id.tv_ui_fps).also { it.text = "UI:" }
        jsFpsText = findViewById<TextView>(R.id.tv_js_fps).also { it.text = "JS:" }
        Logger.log("DRN-Debug-Panel", reactContext?.isBridgeless().toString())
        setFpsDebugFrame(reactContext)

        Logger.log("DRN-Debug-Panel", "MonitorView init end")
    }

    /**
     * Example on a 60 Hz display: last 60 and current 50 give (50-60)/60*100 = -16.7, which is
     * below -10, so red; last 60 and current 55 give -8.3, so white. A reading above the refresh
     * rate is never flagged.
     */
    private fun isNeedMarkRed(currentFps: Double, lastFps: Double): Boolean {
        if (lastFps == 0.0) return false

        val reductionRate: Double

        if (currentFps > mDefaultRate || lastFps > mDefaultRate) {
            return false
        }

        reductionRate = (currentFps - lastFps) / lastFps * 100
        return reductionRate < -10
    }

    /**
     * A null context gives a null callback, so the runnable shows 0.0. If the constructor throws,
     * the assignment does not happen and the previous callback stays. Both labels are reset to 0.0
     * in white.
     */
    private fun setFpsDebugFrame(reactContext: ReactContext?) {
        try {
            fpsCallback = if (reactContext == null) null else FpsDebugFrameCallback(reactContext)
        } catch (exception: Exception) {
            Logger.log("DRN-Debug-Panel", "MonitorView init exception")
        }

        fpsRunnable = FPSMonitorRunnable()
        updateFpsText("0.0", "0.0", false, false)
    }

    @SuppressLint("SetTextI18n")
    fun updateFpsText(uiFps: String, jsFps: String, uiRed: Boolean, jsRed: Boolean) {
        uiFpsText?.text = "UI: $uiFps"
        jsFpsText?.text = "JS: $jsFps"

        if (uiRed) {
            uiFpsText?.setTextColor(Color.RED)
        } else {
            uiFpsText?.setTextColor(Color.WHITE)
        }

        if (jsRed) {
            jsFpsText?.setTextColor(Color.RED)
        } else {
            jsFpsText?.setTextColor(Color.WHITE)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.log("DRN-Debug-Panel", "MonitorView onAttachedToWindow, $fpsCallback")
        startFps()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.log("DRN-Debug-Panel", "MonitorView onDetachedFromWindow, $fpsCallback")
        stopFps()
    }

    fun setFpsBundleInfo(dpFpsInfo: DPFpsInfo) {
        bundleText?.text = "Bundle: ${dpFpsInfo.bundleName}@${dpFpsInfo.bundleVersion}"
        fcpText?.text = "首屏渲染: ${dpFpsInfo.fcpTime}ms"
    }

    fun setFpsInfo(dpFpsInfo: DPFpsInfo) {
        setFpsDebugFrame(dpFpsInfo.reactContext?.get())
    }

    /**
     * Stops first, then resets and restarts the callback. removeCallbacks before post keeps at
     * most one pending copy of this runnable.
     */
    fun startFps() {
        stopFps()
        Logger.log("DRN-Debug-Panel", "startFps")
        fpsCallback?.reset()
        fpsCallback?.start()
        fpsRunnable?.stopped = false
        fpsRunnable?.let { removeCallbacks(it); post(it) }
    }

    /**
     * A runnable that is already posted is not removed; it sees the flag on its next run and does
     * not repost, which ends the loop.
     */
    fun stopFps() {
        Logger.log("DRN-Debug-Panel", "stopFps")
        fpsCallback?.stop()
        fpsRunnable?.stopped = true
    }

    inner class FPSMonitorRunnable : Runnable {
        var stopped = false

        /**
         * The flag is checked on every tick. The callback is reset after reading, so the next
         * value covers only the following second, and the runnable reposts itself every 1000 ms.
         */
        override fun run() {
            if (!stopped) {
                val uiFps = fpsCallback?.fps ?: 0.0
                val jsFps = fpsCallback?.jsFPS ?: 0.0

                val isUiNeedRed = isNeedMarkRed(uiFps, lastUiFps)
                val isJsNeedRed = isNeedMarkRed(jsFps, lastJsFps)

                lastUiFps = uiFps
                lastJsFps = jsFps

                updateFpsText(
                    uiFps = "%.2f".format(uiFps),
                    jsFps = "%.2f".format(jsFps),
                    uiRed = isUiNeedRed,
                    jsRed = isJsNeedRed
                )
                fpsCallback?.reset()
                postDelayed(this, 1000)
            }
        }
    }
}
