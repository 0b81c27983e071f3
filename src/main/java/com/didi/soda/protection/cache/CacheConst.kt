/*
 * Shared key strings for cached protection state: safe-mode crash counts, last file and cache
 * clean-up times, kill-process counts, app version and strategy execution counts, plus a prefix
 * for downgrade-strategy keys.
 */
package com.didi.soda.protection.cache

internal object CacheConst {
    /**
     * config下的数据
     */
    const val CACHE_CONFIG = "config"

    /**
     * 安全模式崩溃次数
     */
    const val CACHE_SAFE_MODE_CRASH_TIMES = "safe.crash.times"

    /**
     * 上次清理文件时间
     */
    const val CACHE_LAST_CLEAR_FILE_TIME = "safe.clear.file.time"

    /**
     * 上次清理缓存时间
     */
    const val CACHE_LAST_CLEAR_CACHE_TIME = "safe.clear.cache.time"

    /**
     * 杀进程次数
     */
    const val CACHE_KILL_PROCESS_TIMES = "kill.process.times"

    /**
     * 降级策略前缀
     */
    const val CACHE_DOWNGRADE_PREFIX = "downgrade.strategy"

    /**
     * app版本号
     */
    const val CACHE_KILL_PROCESS_APP_VERSION = "kill.process.app.version"

    /**
     * 策略执行次数
     */
    const val CACHE_KILL_PROCESS_STRATEGY_EXEC_TIMES = "kill.process.exec.strategy.times"
}
