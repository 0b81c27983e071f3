/*
 * Drives a single RouteDataLoopEngine built around the caller's Runnable. It forwards start, stop,
 * pause, wake-up and interval changes to that engine and reports its running and released flags,
 * logging each step through SyncTripTraceLog. The constructor creates and configures the engine
 * but does not start it.
 */
package com.didi.map.synctrip.sdk.routedata

import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog

/**
 * v2版本的 RouteDataProcessor 实现
 */
class RouteDataProcessorV2(loopTask: Runnable) {

    companion object {}

    /**
     * 获取导航轨迹及其他信息 引擎
     */
    private val loopEngine: RouteDataLoopEngine?

    /**
     * 初始化引擎
     */
    init {
        // reset() runs before setLoopInterval, so the 3000 ms interval is applied to the engine
        // after it has been reset; nothing here starts the loop.
        loopEngine = RouteDataLoopEngine(loopTask).also {
            it.reset()
            it.setLoopInterval(3000L)//轮训时间为3s
        }
        SyncTripTraceLog.i("RouteDataProcessorV2 -initRouteEngine()-init finished")
    }

    /**
     * 判断获取导航轨迹及其他信息轮询引擎是否已经关闭
     * true - 轮询线程引擎已经关闭
     * false - 轮询线程引擎未关闭
     */
    fun isLoopRelease(): Boolean {
        // Returns false whenever loopEngine is null.
        val isRelease = loopEngine?.isReleased ?: false
        SyncTripTraceLog.i("RouteDataProcessorV2 -isLoopRelease() is called, isLoopRelease=$isRelease")
        return isRelease
    }

    /**
     * 判断获取导航轨迹及其他信息轮询引擎是否在执行
     * true - 轮询线程引擎在执行
     * false - 轮询线程引擎未执行
     */
    fun isLoopRunning(): Boolean {
        val isRunning = loopEngine?.isRunning ?: false
        SyncTripTraceLog.i("RouteDataProcessorV2 -isLoopRunning() is called, isLoopRunning=$isRunning")
        return isRunning
    }

    /**
     * 修改获取导航轨迹及其他信息 轮询间隔
     */
    fun modifyLoopInterval(interval: Long) {
        loopEngine?.setLoopInterval(interval)
        SyncTripTraceLog.i("RouteDataProcessorV2 -modifyLoopInterval()-interval=$interval")
    }

    /**
     * 启动轮询（3s发起一次请求）
     * @param orderStage 订单阶段
     */
    fun setOrderStage(orderStage: Int) {
        // orderStage is only logged. The engine is started if needed, then the interval is forced
        // back to 3000 ms, replacing any value set earlier through modifyLoopInterval.
        startLoopEngine()
        modifyLoopInterval(3000L)//轮训时间为3s
        SyncTripTraceLog.i("RouteDataProcessorV2 -setOrderStage()-orderStage=$orderStage")
    }

    /**
     * 暂停和重启获取导航轨迹及其他信息 轮询引擎
     * @param isPause true - 引擎暂停, false - 引擎开启
     */
    fun setPauseLoop(isPause: Boolean) {
        loopEngine?.setPaused(isPause)
        SyncTripTraceLog.i("RouteDataProcessorV2 -setPauseLoop() is called, isPause=$isPause")
    }

    /**
     * 启动获取导航轨迹及其他信息 轮询引擎
     */
    fun startLoopEngine() {
        // start() is skipped while the engine reports running, so repeated calls such as those
        // from setOrderStage do not call it again; the log line is written only when start() is
        // actually called.
        if (loopEngine != null && loopEngine?.isRunning != true) {
            loopEngine?.start()
            SyncTripTraceLog.i("RouteDataProcessorV2 -startLoopEngine() is called")
        }
    }

    /**
     * 停止获取导航轨迹及其他信息 轮询引擎
     */
    fun stopLoopEngine() {
        loopEngine?.stop()
        SyncTripTraceLog.i("RouteDataProcessorV2 -stopLoopEngine() is called")
    }

    /**
     * 唤醒正在等待的轮询引擎
     */
    fun wakeUpLoop() {
        loopEngine?.wakeUp()
        SyncTripTraceLog.i("RouteDataProcessorV2 -wakeUpLoop() is called")
    }

}
