/*
 * Recovery strategy that wipes the app's own user data through ActivityManager, using the context
 * held by StrategyManager. It does nothing without a context, waits one second, records the
 * recovery event and then starts the wipe; any throwable is logged, not rethrown.
 */
package com.didi.soda.protection.strategy.recovery

import android.app.ActivityManager
import android.content.Context
import com.didi.sdk.apm.SystemUtils
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.StrategyManager
import com.didi.soda.protection.track.Tracker

class SystemResetStrategy : IRecoveryStrategy {
    companion object {}
    override fun getName(): String = "SystemResetStrategy"
    override fun execute() {
        try {
            PLogger.info("SystemResetStrategy","protect_tag 执行系统重置")
            val context = StrategyManager.instance.context
            if (context == null) {
                PLogger.error("SystemResetStrategy","context null")
                return
            }
            Thread.sleep(1000)

            // Tracked before the wipe, since a successful clearApplicationUserData also kills the
            // app process.
            Tracker.trackRecoveryEvent(getName())

            val manager = SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE) as ActivityManager
            // False means the wipe could not be started; on success the process is killed, so the
            // log below may never run.
            val bRet = manager.clearApplicationUserData()
            PLogger.info("SystemResetStrategy", "protect_tag 系统重置完成，结果是:$bRet")
        } catch (e: Throwable) {
            PLogger.error("SystemResetStrategy", "protect_tag system reset failed: $e")
        }
    }
}
