/*
 * Entry point of the crash-protection library. Callers build a Config, including a UIConfig,
 * through builders and pass it to init, then use the static companion methods to query or report.
 * init validates the config and stores the logger. In the main process it then initialises the
 * cache, config, crash, safe-mode UI and strategy managers in that order; other processes
 * initialise only the config manager. isDowngrade, the notify methods and
 * registerDowngradeStrategy delegate to the StrategyManager and SafeModeUIManager singletons,
 * which init prepares in the main process.
 */
package com.didi.soda.protection

import android.app.Activity
import android.content.Context
import com.didi.soda.protection.cache.CacheManager
import com.didi.soda.protection.config.ConfigManager
import com.didi.soda.protection.crash.CrashManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.StrategyManager
import com.didi.soda.protection.strategy.downgrade.CountDowngradeStrategy
import com.didi.soda.protection.strategy.downgrade.IDowngradeStrategy
import com.didi.soda.protection.strategy.recovery.SafeModeUIManager
import com.didi.soda.protection.util.ProcessUtil

/**
 * The private constructor is never called here; all behaviour lives in the companion object.
 */
class Protection private constructor() {

    companion object {

        const val TOGGLE_OFF = 0 // 关闭

        const val TOGGLE_ON = 1  // 开启

        const val DEFAULT_TOGGLE = TOGGLE_ON // 默认开启

        /**
         * Assigned from Config.logger by init, and only after the config passes checkNull; it
         * stays null until then.
         */
        internal var logger: ILogger? = null

        /**
         * Returns whatever ConfigManager holds, and init initialises ConfigManager in every
         * process.
         */
        fun getProtectionProcess(): String {
            return ConfigManager.getInstance().getProtectionProcess()
        }

        /**
         * protect init
         */
        fun init(context: Context, config: Config) {
            // A config without a complete UIConfig stops init here, so no manager is initialised
            // and logger keeps its previous value.
            if (!config.checkNull()) {
                return
            }
            logger = config.logger
            // Only the main process gets the full set. CacheManager.init opens the preferences
            // file here, and its getters and setters do nothing useful before that.
            if (ProcessUtil.isMainProcess(context)) { // 主进程
                PLogger.debug("ProtectionTAG", "mainProcess")
                // 缓存模块
                CacheManager.getInstance().init(context)
                // 配置更新
                ConfigManager.getInstance().init(context, config)
                // 奔溃模块
                CrashManager.getInstance().init(context)
                // 安全模式弹窗模块
                SafeModeUIManager.instance.init(context)
                // 策略模块
                StrategyManager.instance.init(context)
            } else {
                // Any other process initialises ConfigManager only, so the cache, crash, UI and
                // strategy singletons are not initialised by init here.
                PLogger.debug("ProtectionTAG", "no mainProcess")
                // 配置更新
                ConfigManager.getInstance().init(context, config)
            }
        }

        fun currentProcessName(context: Context): String? {
            return StrategyManager.instance.currentProcessName(context)
        }

        /**
         * module key 检测是否需要降级
         */
        fun isDowngrade(moduleName: String): Boolean {
            // The decision is left entirely to StrategyManager; moduleName is the same key that
            // registerDowngradeStrategy takes.
            return StrategyManager.instance.isDowngrade(moduleName)
        }

        /**
         * 通知主进程：用户取消
         */
        fun notifyUserCanceled() {
            // Message code 2 reports a cancel, and code 1 in notifyUserConfirmed reports a
            // confirm.
            SafeModeUIManager.instance.sendMessageToMainProcess(2)
        }

        /**
         * 通知主进程：用户确认
         */
        fun notifyUserConfirmed() {
            SafeModeUIManager.instance.sendMessageToMainProcess(1)
        }

        /**
         * 注册自定义降级策略，非必须
         *
         *@param moduleName 模块名
         *@param strategy 降级策略，派生自IDowngradeStrategy,不指定，默认为CountDowngradeStrategy
         */
        fun registerDowngradeStrategy(
            moduleName: String,
            classSet: Set<String> = HashSet(),
            strategy: IDowngradeStrategy = CountDowngradeStrategy(moduleName)
        ) {
            // When arguments are omitted, each call creates a new empty HashSet and a new
            // CountDowngradeStrategy keyed by the same moduleName.
            StrategyManager.instance.register(moduleName, classSet, strategy)
        }
    }

    /**
     * Holds the values set through Builder; nothing is checked until init calls checkNull.
     */
    class Config(
        val hasUI: Boolean,
        val appVersion: String?,
        val excludeDirs: List<String>?,
        val excludeFiles: List<String>?,
        val uiConfig: UIConfig?,
        val logger: ILogger?
    ) {
        /**
         * Always false, because no constructor argument or builder method sets it.
         */
        val isIntercept: Boolean = false

        /**
         * When uiConfig is set, the labelled return leaves checkNull with the UIConfig check
         * result. When uiConfig is null, it logs an error and returns false, so uiConfig is
         * required even when hasUI is false.
         */
        internal fun checkNull(): Boolean {
            uiConfig?.let { return@checkNull it.checkNull() } ?: PLogger.error("ProtectionTAG", "uiConfig null")
            return false
        }

        /**
         * Every field starts unset (hasUI false, the rest null), and each setter returns the same
         * Builder so calls can be chained.
         */
        class Builder {

            /**
             * hasUI
             */
            private var hasUI: Boolean = false

            /**
             * 版本号
             */
            private var appVersion: String? = null

            /**
             * 排除的目录
             */
            private var excludeDirs: List<String>? = null

            /**
             * 排除的文件名
             */
            private var excludeFiles: List<String>? = null

            /**
             * UI
             */
            private var uiConfig: UIConfig? = null

            private var logger: ILogger? = null

            fun hasUI(hasUI: Boolean): Builder {
                this.hasUI = hasUI
                return this
            }

            fun appVersion(appVersion: String): Builder {
                this.appVersion = appVersion
                return this
            }

            fun excludeDirs(excludeDirs: List<String>): Builder {
                this.excludeDirs = excludeDirs
                return this
            }

            fun excludeFiles(excludeFiles: List<String>): Builder {
                this.excludeFiles = excludeFiles
                return this
            }

            fun uiConfig(uiConfig: UIConfig): Builder {
                this.uiConfig = uiConfig
                return this
            }

            fun logger(logger: ILogger): Builder {
                this.logger = logger
                return this
            }

            /**
             * Builds without any validation; a missing uiConfig only shows up when init rejects
             * the config.
             */
            fun build(): Config {
                return Config(this.hasUI, this.appVersion, this.excludeDirs, this.excludeFiles, this.uiConfig, this.logger)
            }
        }
    }

    /**
     * The private constructor forces instances to be created through UIConfig.Builder.
     */
    class UIConfig private constructor(
        val protectionProcessName: String?,
        val protectActivityClass: Class<out Activity>?
    ) {
        /**
         * Both fields must be set. A null or empty process name fails first, then a null activity
         * class, and each failure is logged before false is returned.
         */
        internal fun checkNull(): Boolean {
            if (protectionProcessName.isNullOrEmpty()) {
                PLogger.error("ProtectionTAG", "protectionProcessName isNullOrEmpty")
                return false
            }
            if (protectActivityClass == null) {
                PLogger.error("ProtectionTAG", "protectActivityClass isNullOrEmpty")
                return false
            }
            return true
        }

        class Builder {

            /**
             * Protection的进程名
             */
            private var protectionProcessName: String? = null

            /**
             * 安全弹窗
             */
            private var protectActivityClass: Class<out Activity>? = null

            fun protectionProcessName(protectionProcessName: String): Builder {
                this.protectionProcessName = protectionProcessName
                return this
            }

            fun protectActivityClass(protectActivityClass: Class<out Activity>): Builder {
                this.protectActivityClass = protectActivityClass
                return this
            }

            /**
             * No check happens here either; Protection.init runs this class's checkNull through
             * Config.checkNull.
             */
            fun build(): UIConfig {
                return UIConfig(this.protectionProcessName, this.protectActivityClass)
            }
        }
    }

    /**
     * An implementation passed through Config is stored in Protection.logger by init.
     */
    interface ILogger {
        fun info(message: String)

        fun debug(message: String)

        fun error(message: String)
    }
}
