/*
 * Keeps a persisted count of init() calls, each of which schedules a task to clear that count
 * after limitTime. Once the count reaches levelTimes, app data is deleted through a
 * ManualResetStrategy. init() drives everything: it reads the kill and execution counts, then
 * either only counts or queues recovery and calls execute(). execute() records the execution count
 * and app version so that later init() calls can skip recovery for that version.
 */
package com.didi.soda.protection.strategy.downgrade

import android.os.Handler

import com.didi.soda.protection.cache.CacheManager
import com.didi.soda.protection.config.ConfigManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.recovery.IRecoveryStrategy
import com.didi.soda.protection.strategy.recovery.ManualResetStrategy
import com.didi.soda.protection.track.Tracker
import com.didi.soda.protection.util.FileUtils

import java.util.LinkedList

class KillProcessDowngradeStrategy : IDowngradeStrategy {
    override val name: String
        get() = "KillProcessDowngradeStrategy"

    companion object {
        private const val KEY_EXEC_KP_KILL_TIMES = "kill.process.exec.strategy.times"
        private const val KEY_KILL_PROCESS_TIMES = "kill.process.times"
        private const val KEY_KILL_PROCESS_APP_VERSION = "kill.process.app.version"
    }

    private var killCount = -1
    private var execCount = -1

    /**
     * 恢复策略
     */
    private val recoveryStrategies = LinkedList<IRecoveryStrategy>()

    //排除目录，这些目录不能删除
    private val excludeDirs = arrayListOf<String>()
    private val excludeFiles = arrayListOf<String>()

    /**
     * 清除累积条数
     */
    fun clearKillProcessTimes() {
        // killCount holds the value loaded and possibly incremented in init(), so the store is
        // left alone when that value was zero; the field itself is not reset here.
        if (killCount == 0) {
            return
        }

        PLogger.info(name, "protect_tag 清除杀进程次数")
        CacheManager.getInstance().putIntWithCommit(KEY_KILL_PROCESS_TIMES, 0)
    }

    /**
     * 执行降级策略
     */
    override fun execute() {
        // With the switch off, nothing runs and neither execCount nor the version is saved, so the
        // next init() sees the same state.
        if (!ConfigManager.getInstance().isAllow) {
            PLogger.info(name, "protect_tag 阿波罗未开，不执行杀进程策略")
            return
        }

        Tracker.trackKillProcessEvent("exec", "$killCount", "$execCount")

        recoveryStrategies.forEach {
            it.execute()
        }

        //恢复策略执行后，清空累积次数
        execCount++
        clearKillProcessTimes()

        //已经执行了恢复后，对版本号保存
        CacheManager.getInstance().putInt(KEY_EXEC_KP_KILL_TIMES, execCount)
        CacheManager.getInstance().putString(KEY_KILL_PROCESS_APP_VERSION, ConfigManager.getInstance().appVersion())
    }

    /**
     * 初始化
     */
    override fun init() {
        execCount = CacheManager.getInstance().getInt(KEY_EXEC_KP_KILL_TIMES, 0)
        killCount = CacheManager.getInstance().getInt(KEY_KILL_PROCESS_TIMES, 0)

        val kpConfig = ConfigManager.getInstance().getKpConfig()
        val executedAppVersion = CacheManager.getInstance().getString(KEY_KILL_PROCESS_APP_VERSION, "")
        val currentAppVersion = ConfigManager.getInstance().appVersion()
        val info1 = "已执行杀进程保护次数->$execCount, 已杀进程次数->$killCount"
        val info2 = "已执行版本号：$executedAppVersion, 当前版本号：$currentAppVersion"
        val info3 = "配置杀${kpConfig.levelTimes}次后清数据, " +
                "配置${kpConfig.execTimes}次可执行保护次数"
        PLogger.debug(name, "protect_tag $info1, $info2, $info3")
        // Recovery has already run execTimes times for this app version, so nothing is counted or
        // executed.
        if (execCount >= kpConfig.execTimes && currentAppVersion == executedAppVersion) {
            PLogger.debug(name, "protect_tag 杀进程保护：用户此版本已修复过，本次直接返回")
            return
        }

        //配置阈值没有达到，先累计统计次数
        if (killCount < kpConfig.levelTimes || execCount >= kpConfig.execTimes) {
            killCount++
            CacheManager.getInstance().putIntWithCommit(KEY_KILL_PROCESS_TIMES, killCount)
            PLogger.debug(name, "protect_tag ${(kpConfig.limitTime) / 1000}秒后清除杀进程次数")

            //配置的时间后清除次数信息
            Handler().postDelayed({ clearKillProcessTimes() }, kpConfig.limitTime)
            return
        }

        PLogger.debug(name, "protect_tag 开始执行杀进程保护删文件策略")
        Tracker.trackKillProcessEvent("hit", "$killCount", "$execCount")

        //清除APOLLO文件
        excludeDirs.addAll(FileUtils.getExcludeDirs())
        excludeFiles.addAll(FileUtils.getExcludeFiles())
        // Removing app_apollo from the exclusions lets the reset delete that directory too.
        if (excludeDirs.contains("app_apollo")) {
            excludeDirs.remove("app_apollo")
        }
        recoveryStrategies.add(ManualResetStrategy(excludeDirs, excludeFiles))

        execute()
    }

    /**
     * Works only through init(); never reports a downgrade.
     */
    override fun isDowngrade(msg: String): Boolean {
        return false
    }

    override fun hit(msg: String) {
        //什么都不干
    }
}
