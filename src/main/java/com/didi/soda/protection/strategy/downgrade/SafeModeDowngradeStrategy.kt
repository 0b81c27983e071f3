/*
 * Escalates recovery according to a persisted crash counter. hit() adds one per crash and clears
 * the kill-process count. init() loads the counter, may open the safe-mode UI, and schedules a
 * task that clears the stored count after limitTime and sets isTimeout, which then stops hit() and
 * isDowngrade(). isDowngrade() rebuilds the recovery list for the current count and execute() runs
 * it; execForUISafeMode() builds and runs the top level when the user confirms.
 */
package com.didi.soda.protection.strategy.downgrade

import android.os.Handler

import com.didi.soda.protection.cache.CacheManager
import com.didi.soda.protection.config.ConfigManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.StrategyManager
import com.didi.soda.protection.strategy.recovery.ClearCacheDirStrategy
import com.didi.soda.protection.strategy.recovery.ClearFileDirStrategy
import com.didi.soda.protection.strategy.recovery.ClearSpecifiedFileStrategy
import com.didi.soda.protection.strategy.recovery.IRecoveryStrategy
import com.didi.soda.protection.strategy.recovery.ManualResetStrategy
import com.didi.soda.protection.strategy.recovery.SafeModeUIManager
import com.didi.soda.protection.strategy.recovery.SystemResetStrategy
import com.didi.soda.protection.track.Tracker
import com.didi.soda.protection.util.FileUtils

import java.util.LinkedList

class SafeModeDowngradeStrategy : IDowngradeStrategy {
    override val name: String
        get() = "SafeModeDowngradeStrategy"

    companion object {
        private const val KEY_SAFE_CRASH_TIMES = "safe.crash.times"
    }

    /**
     * -1 means not yet loaded; init() reads the stored value only while it is negative.
     */
    private var crashTimes = -1
    /**
     * Rebuilt by isDowngrade() and execForUISafeMode(); execute() runs it in insertion order
     * without clearing it.
     */
    private val recoveryStrategies = LinkedList<IRecoveryStrategy>()
    private val excludeDirs = arrayListOf<String>()
    private val excludeFiles = arrayListOf<String>()

    private var isTimeout = false

    /**
     * 降级处理
     */
    override fun execute() {
        Tracker.trackSafeModeEvent("exec", "$crashTimes")
        //执行恢复策略
        recoveryStrategies.forEach {
            it.execute()
        }
    }

    /**
     * 添加恢复策略
     */
    private fun addStrategy(strategy: IRecoveryStrategy) {
        // Strategies whose getName() is in the configured black list are dropped silently, so a
        // level may end up with fewer or no recovery strategies.
        val isInBackList = ConfigManager.getInstance().getSmConfig().strategyBlackList.contains(strategy.getName())
        PLogger.debug(name, "protect_tag isInBackList $isInBackList, strategy: ${strategy.getName()}")
        if (!isInBackList) {
            recoveryStrategies.add(strategy)
        }
    }

    /**
     * 降级成一级保护
     * @param msg 降级原因
     */
    private fun downgradeToSystemReset(msg: String) {
        PLogger.info(name, "protect_tag 添加一级保护策略（重置系统应用)")
        addStrategy(SystemResetStrategy())
        Tracker.trackSafeModeEvent("downgrade", "$crashTimes", msg)
    }

    override fun hit(msg: String) {
        if (isTimeout || !ConfigManager.getInstance().isAllow) {
            //超时或者没有开阿波罗，不再往下处理
            PLogger.debug(name, "protect_tag isTimeout=$isTimeout isAllow=${ConfigManager.getInstance().isAllow}，不再累计崩溃次数了")
            return
        }

        // isDowngrade() checks this in-memory count; it is also committed, so the next process
        // starts from it.
        crashTimes++
        PLogger.info(name, "protect_tag 崩溃了，崩溃保护次数+1，当前值->" + crashTimes + "，同时清除杀进程次数")
        CacheManager.getInstance().putIntWithCommit(KEY_SAFE_CRASH_TIMES, crashTimes)
        Tracker.trackSafeModeEvent("hit", "$crashTimes", msg)
        StrategyManager.instance.clearKpTimes()
    }

    /**
     * 初始化，读取配置项
     */
    @Synchronized
    override fun init() {
        // Filled here and handed to the manual, cache-dir and file-dir reset strategies built in
        // isDowngrade().
        excludeDirs.addAll(FileUtils.getExcludeDirs())
        excludeFiles.addAll(FileUtils.getExcludeFiles())

        if (crashTimes < 0) {
            crashTimes = CacheManager.getInstance().getInt(KEY_SAFE_CRASH_TIMES, 0)
        }
        val levelXTimes = ConfigManager.getInstance().getSmConfig().levelXTimes
        val level1Time = ConfigManager.getInstance().getSmConfig().level1Times
        val level2Times = ConfigManager.getInstance().getSmConfig().level2Times
        PLogger.debug(name,"protect_tag 已崩溃次数->$crashTimes, 一级阈值->$levelXTimes, 二级阈值->$level1Time,三级阈值->$level2Times")

        //安全模式UI也要初始化
        if (ConfigManager.getInstance().hasUI() && crashTimes >= levelXTimes) {
            // With UI enabled, the top level is left to the safe-mode screen, and isDowngrade()
            // returns false until execForUISafeMode() runs.
            SafeModeUIManager.instance.startSafeMode()
        }

        //配置的时间后清除次数信息
        val limitTime = ConfigManager.getInstance().getSmConfig().limitTime
        PLogger.debug(name, "protect_tag ${limitTime / 1000}s 后清除崩溃次数信息")
        // Only the stored count is cleared; crashTimes keeps its value in memory, but isTimeout
        // makes hit() and isDowngrade() ignore it from then on. Handler() uses the calling
        // thread's Looper.
        Handler().postDelayed({
            clearSafeModeCrashTimes()
            isTimeout = true
        }, limitTime)
    }

    /**
     * 清除崩溃次数
     */
    fun clearSafeModeCrashTimes() {
        PLogger.info(name, "protect_tag 清除崩溃次数")
        // Same key as KEY_SAFE_CRASH_TIMES.
        CacheManager.getInstance().putIntWithCommit("safe.crash.times", 0)
    }

    /**
     * 用户点击了确定按钮
     */
    fun execForUISafeMode() {
        PLogger.info(name, "protect_tag 用户点击了确定按钮，开始执行保护策略")

        //清除所有策略
        recoveryStrategies.clear()

        //清除指定文件
        addStrategy(ClearSpecifiedFileStrategy())

        // Unlike isDowngrade(), this path ignores crashTimes and always queues the specified-file
        // and system-reset strategies, subject to the black list.
        downgradeToSystemReset("execForSafeModeUI")
        execute()
    }

    /**
     * 是否降级
     */
    override fun isDowngrade(msg: String): Boolean {
        if (isTimeout || !ConfigManager.getInstance().isAllow) {
            PLogger.debug(name, "protect_tag isTimeout=$isTimeout isAllow=${ConfigManager.getInstance().isAllow}，不再处理崩溃清缓存策略了")
            return false
        }

        //默认添加清除特定文件（如果阿波罗开着）
        recoveryStrategies.clear()
        addStrategy(ClearSpecifiedFileStrategy())


        val levelXTimes = ConfigManager.getInstance().getSmConfig().levelXTimes
        val level1Time = ConfigManager.getInstance().getSmConfig().level1Times
        val level2Times = ConfigManager.getInstance().getSmConfig().level2Times

        // levelXTimes is tested first with >=, while level1Times and level2Times must match
        // exactly; any other count returns false with at most the specified-file strategy queued.
        // Example with levelXTimes 5, level1Times 3 and level2Times 2: count 2 queues the cache
        // and file dir clears, 3 queues the manual reset, 4 returns false, and 5 or more queues
        // the system reset when there is no UI.
        if (crashTimes >= levelXTimes) {
            PLogger.info(name, "protect_tag 开始执行一级保护 当前崩溃次数->$crashTimes, 一级阈值->$levelXTimes")
            if (!ConfigManager.getInstance().hasUI()) {//没有UI
                downgradeToSystemReset(msg)
                return true
            }

            //有UI，按钮未点击
            return false
        } else if (crashTimes == level1Time) {
            val msgInfo = "protect_tag 开始执行二级保护 当前崩溃次数->$crashTimes, 二级阈值->$level1Time"
            PLogger.info(name, msgInfo)
            addStrategy(ManualResetStrategy(excludeDirs, excludeFiles))
            Tracker.trackSafeModeEvent("downgrade", "$crashTimes", msg)
            return true
        } else if (crashTimes == level2Times) {
            val info = "protect_tag 开始执行三级保护 当前崩溃次数->$crashTimes, 三级阈值->$level2Times"
            PLogger.info(name, info)
            addStrategy(ClearCacheDirStrategy(excludeDirs, excludeFiles))
            addStrategy(ClearFileDirStrategy(excludeDirs, excludeFiles))
            Tracker.trackSafeModeEvent("downgrade", "$crashTimes", msg)
            return true
        }

        return false
    }
}
