/*
 * Installs itself as the process-wide uncaught exception handler and keeps the previous handler,
 * so each crash is passed on after its own handling. A crash goes first to interceptors, which may
 * end the process at once, then to the first matching special strategy or else to StrategyManager.
 * updateDefaultHandler can run again later to take the default slot back.
 */
package com.didi.soda.protection.crash

import android.content.Context
import android.os.Process

import com.didi.soda.protection.config.ConfigManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.StrategyManager
import com.didi.soda.protection.strategy.downgrade.ISpecialStrategy
import com.didi.soda.protection.strategy.downgrade.SpStrategy
import com.didi.soda.protection.strategy.interceptor.DeadSystemExceptionInterceptor
import com.didi.soda.protection.strategy.interceptor.ICrashInterceptor
import com.didi.soda.protection.strategy.interceptor.getStacktrace
import com.didi.soda.protection.track.Tracker

import kotlin.system.exitProcess

class CrashHandler : Thread.UncaughtExceptionHandler {

    private var originalHandler: Thread.UncaughtExceptionHandler? = null

    private var lastThrowable: Throwable? = null

    private val strategies = ArrayList<ISpecialStrategy>()

    private val interceptors = ArrayList<ICrashInterceptor>()

    fun init(context: Context) {
        originalHandler = Thread.getDefaultUncaughtExceptionHandler()
        updateDefaultHandler()
        // Each init call appends another SpStrategy, so the list grows if init runs more than
        // once.
        strategies.add(SpStrategy())

        if (ConfigManager.getInstance().isIntercept()) {
            interceptors.add(DeadSystemExceptionInterceptor())
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // The same throwable arriving a second time ends the process instead of being handled
        // again; killProcess never returns.
        if (e == lastThrowable) {
            PLogger.info(TAG, "protect_tag Crash已经处理了一次，本次直接杀进程 $e, $lastThrowable")
            killProcess()
        }
        lastThrowable = e

        // Errors thrown while logging or running interceptors and strategies are swallowed, so the
        // crash still reaches the original handler below.
        try {
            PLogger.info(TAG, "protect_tag uncaughtException errorType: ${e.javaClass.name}, errorMsg: ${e.message}, trace: ${getStacktrace(e)}")
            interceptors.forEach {
                // An interceptor returning true tracks the event and ends the process, so
                // strategies and the original handler are skipped.
                if (it.intercept(t, e)) {
                    Tracker.trackEvent("interceptor", it.getName(), "", getStacktrace(e))
                    killProcess()
                }
            }
            // 命中特殊策略时只执行该策略，否则交给 StrategyManager 处理
            var hit = false
            for (strategy in strategies) {
                if (strategy.isHit(t, e.stackTrace)) {
                    strategy.execute(t, e.stackTrace)
                    hit = true
                    break
                }
            }

            if (!hit) {
                StrategyManager.instance.handleException(t, e)
            }
        } catch (ignore: Throwable) {

        }

        val defaultHandler = originalHandler
        // With no earlier handler to delegate to, the process is killed directly.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e)
        } else {
            killProcess()
        }
    }

    /**
     * 延时执行的时候需要更新 defaultHandler
     */
    fun updateDefaultHandler() {
        val currentHandler = Thread.getDefaultUncaughtExceptionHandler()
        PLogger.info(TAG, "updateDefaultHandler, currentHandler: $currentHandler, defaultHandler: $originalHandler")
        // Adopts a handler that other code installed later as the delegate, but never this
        // instance, since that would make uncaughtException call itself endlessly.
        if (currentHandler !== this && originalHandler != currentHandler) {
            originalHandler = currentHandler
        }
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    object SingleInstance {
        val instance by lazy {
            CrashHandler()
        }
    }

    companion object {

        const val TAG = "CrashHandler"

        fun getInstance(): CrashHandler = SingleInstance.instance

        private fun killProcess(): Nothing {
            // exitProcess(10) runs in case killing the own pid returns; the Nothing type tells
            // callers that execution stops here.
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }

}
