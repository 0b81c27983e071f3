/*
 * Samples main-thread frame rate while the "kf_panel_monitor_data" toggle allows it. One object
 * acts as both the Choreographer frame callback, which counts frames, and the Runnable, which
 * fires every intervalMs. When that interval's count is below the threshold, the Runnable sends a
 * tracking event with the count, the main-thread stack trace and the current page, then resets the
 * count and reschedules itself. The frameCount and monitorMap fields are shared by the two roles.
 */
package com.zenvinia.onecar.utils

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.foundation.io.JSON
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper

/**
 * FPSの検出
 */
object FpsUtil {

    /**
     * 閾値
     */
    private val threshold = ApolloUtil.getApolloExperimentIntValue("kf_panel_monitor_data","fps_thresold",40)

    /**
     * フレーム数
     */
    private var frameCount: Int = 0

    /**
     * 実行間隔（ミリ秒）
     */
    private val intervalMs = ApolloUtil.getApolloExperimentIntValue("kf_panel_monitor_data","fps_interval",1) * 1000L

    /**
     * 検出中かどうか判定する
     */
    @Volatile
    private var monitoring: Boolean = false


    @JvmStatic
    fun startAndStopFpsMonitor() {
        // The toggle is read on every call, so the same method both starts and stops sampling. The
        // monitoring flag keeps repeated starts from posting duplicate callbacks.
        val allow = Apollo.getToggle("kf_panel_monitor_data").allow()
        if (allow) {
            //検出中
            if (!monitoring) {
                monitoring = true
                // フレームコールバックを開始する
                Choreographer.getInstance().postFrameCallback(monitorFrameCallback.value)
                // The first report runs one interval after starting.
                mainHandler.value.postDelayed(monitorFrameCallback.value, intervalMs)
            }
        } else {
            monitoring = false
            // フレームコールバックを停止する
            frameCount = 0
            // The frame callback re-posts itself on every frame, so removing it, together with the
            // pending Runnable, ends both loops.
            Choreographer.getInstance().removeFrameCallback(monitorFrameCallback.value)
            mainHandler.value.removeCallbacks(monitorFrameCallback.value)
        }
    }

    /**
     * Reads the main thread's stack, one frame per line, whatever thread calls this.
     */
    fun getMainThreadStackTrace(): String {
        val mainThread: Thread = Looper.getMainLooper().thread
        val stackTraceElements: Array<StackTraceElement> = mainThread.stackTrace
        val stackTrace = StringBuilder()
        for (element in stackTraceElements) {
            stackTrace.append(element.toString())
            stackTrace.append("\n")
        }
        return stackTrace.toString()
    }

    /**
     * 検出の詳細
     */
    private val monitorMap = HashMap<String, Any?>()
    /**
     * The count spans a whole interval, so it equals frames per second only when the interval is
     * one second.
     */
    internal class MonitorFrameCallback : Choreographer.FrameCallback, Runnable {

        override fun doFrame(frameTimeNanos: Long) {
            // フレームカウントを更新する
            frameCount++
            // 次のフレームコールバックを要求する
            Choreographer.getInstance().postFrameCallback(this)
        }


        override fun run() {
            JSON.toJsonString(frameCount)
            // For example, with a threshold of 40, a one-second window of 35 frames triggers a
            // report.
            if (frameCount < threshold) {
                // The same map is reused, so each report overwrites the previous keys.
                monitorMap["fps_value"] = frameCount.toString()
                monitorMap["back_trace"] = getMainThreadStackTrace()
                monitorMap["current_page"] = LorreTroOmegaHelper.getGlobalPage()
                LorreTroOmegaHelper.trackEventWithParams(
                    "kf_panel_monitor_data_sw",
                    monitorMap
                )
                JSON.toJsonString(monitorMap)
            }
            // The count is reset whether or not a report was sent.
            frameCount = 0
            mainHandler.value.postDelayed(this, intervalMs)
        }
    }

    /**
     * Lazy creation yields one shared instance, so the remove calls target the very callback that
     * was posted.
     */
    private val monitorFrameCallback = lazy {
        MonitorFrameCallback()
    }

    /**
     * メインスレッドのHandler
     */
    private val mainHandler = lazy {
        Handler(Looper.getMainLooper())
    }
}
