/*
 * Keeps one process-wide set of downgrade strategies and routes crashes to them. init creates the
 * safe-mode and kill-process strategies from config toggles. register links module names to their
 * strategies and to the class names that identify each module. handleException reports each crash
 * to safe mode, then looks for a stack frame whose class belongs to a registered module and hits
 * that module's strategies, and finally may run safe mode. isDowngrade answers per module,
 * checking the config override before the strategies.
 */
package com.didi.soda.protection.strategy

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.didi.sdk.apm.SystemUtils
import com.didi.soda.protection.config.ConfigManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.downgrade.IDowngradeStrategy
import com.didi.soda.protection.strategy.downgrade.KillProcessDowngradeStrategy
import com.didi.soda.protection.strategy.downgrade.SafeModeDowngradeStrategy
import com.didi.soda.protection.track.Tracker
import java.lang.reflect.Method

/**
 * 降级策略管理类，单例模式
 *
 */
class StrategyManager {

    /**
     * Stays null unless init runs with the kill-process toggle on, so clearKpTimes does nothing
     * until then.
     */
    private var killProcessStrategy: KillProcessDowngradeStrategy? = null

    /**
     * Stays null unless init runs with the safe-mode toggle on; every use goes through ?. or a
     * null check, so safe-mode calls are no-ops until then.
     */
    private var safeModeStrategy: SafeModeDowngradeStrategy? = null

    /**
     * key: moduleName, value: strategy list
     */
    private val strategiesByModule = HashMap<String, MutableList<IDowngradeStrategy>>()

    /**
     * key: strategy name, value: strategy
     */
    private val strategiesByName = HashMap<String, IDowngradeStrategy>()

    /**
     * key: module name, value: class set
     */
    private val classSetsByModule = HashMap<String, Set<String>>()

    var context: Context? = null


    /**
     * A Kotlin lazy delegate is synchronized by default, so the first read of the companion
     * instance creates the single StrategyManager.
     */
    private object SingleInstance {
        val instance by lazy { StrategyManager() }
    }

    companion object {
        val instance: StrategyManager
            get() = StrategyManager.SingleInstance.instance
    }

    /**
     * Any Throwable from config reads or strategy init is swallowed. Because safe mode is set up
     * first, a failure there means the kill-process strategy is never created.
     */
    fun init(context: Context) {
        PLogger.debug("StrategyManager", "init")
        this.context = context
        try {

            // 安全模式策略
            if (ConfigManager.getInstance().getSmConfig().isToggle()) {
                val safeModeStrategy = SafeModeDowngradeStrategy()
                this.safeModeStrategy = safeModeStrategy
                safeModeStrategy.init()
            }

            // 杀死进程策略
            if (ConfigManager.getInstance().getKpConfig().isToggle()) {
                val killProcessStrategy = KillProcessDowngradeStrategy()
                this.killProcessStrategy = killProcessStrategy
                killProcessStrategy.init()
            }
        } catch (e: Throwable) {
            // ignore
        }
    }

    /**
     * 清除杀死进程统计数据
     */
    fun clearKpTimes() {
        killProcessStrategy?.clearKillProcessTimes()
    }

    /**
     * 清除安全模式统计数据
     */
    fun clearSafeModeCrashTimes() {
        safeModeStrategy?.clearSafeModeCrashTimes()
    }

    fun execForUISafeMode() {
        safeModeStrategy?.execForUISafeMode()
    }

    fun handleException(thread: Thread, e: Throwable) {
        val stackTrace = e.stackTrace
        // The thread, the exception and every stack frame, one per line, form one string. The same
        // string is passed to each hit call and to the safe-mode downgrade check.
        var eString = "thread: ${thread}, e: ${e}, trace: ${stackTrace.joinToString("\n")}"

        // 安全模式上报错误
        safeModeStrategy?.hit(eString)

        // 模块级别安全模式
        if (ConfigManager.getInstance().getDgConfig().isToggle() && classSetsByModule.isNotEmpty()) {
            // Module matching runs only when the dg toggle is on and at least one module has been
            // registered.
            PLogger.debug("StrategyManager", "-- module match begin")
            try {

                // 寻找匹配
                var moduleNameMatched: String? = null
                var classNameMatched = ""
                // HashMap iteration order is not defined, so if frames match classes from several
                // modules, whichever module comes first wins, and only that module's strategies
                // are hit.
                for ((moduleName, classSet) in classSetsByModule) {
                    PLogger.debug("StrategyManager", "  -- module: $moduleName")
                    var isMatched = false
                    for (se in stackTrace) {
                        PLogger.debug("StrategyManager", "    -- class: ${se.className}")
                        // Everything from the first '$' is cut off, so a frame class such as
                        // com.a.Foo$Bar$1 is looked up as com.a.Foo.
                        var className = se.className
                        if (className.contains("$")) {
                            val inner = className.indexOf("$")
                            className = className.substring(0, inner)
                        }
                        if (classSet.contains(className)) {
                            isMatched = true
                            moduleNameMatched = moduleName
                            // The frame's full class name, before the cut, is kept for the success
                            // log.
                            classNameMatched = se.className
                            break
                        }
                    }

                    if (isMatched) {
                        break
                    }
                }

                val moduleName = moduleNameMatched
                val className = classNameMatched
                if (moduleName != null) {
                    PLogger.info("StrategyManager", "      -- match success" + ", class: $className")
                    val strategies = strategiesByModule[moduleName]
                    // 服务端开关过滤
                    if (ConfigManager.getInstance().isModuleEnabled(moduleName) && strategies != null) {
                        for (strategy in strategies) {
                            PLogger.info("StrategyManager", "      -- strategy: ${strategy.name}")
                            strategy.hit(eString)
                        }
                    }
                }
            } catch (e1: Throwable) {
            }
            // Errors inside matching are ignored, so the safe-mode check below still runs for this
            // crash.
            PLogger.debug("StrategyManager", "-- module match end")

        }

        // 安全模式逻辑判断
        val strategy = safeModeStrategy
        // Safe mode executes only after module strategies have been hit, and only when its own
        // isDowngrade accepts this crash string.
        if (strategy == null || !strategy.isDowngrade(eString)) {
            return
        }
        strategy.execute()
    }

    /**
     * A config downgrade flag for the module wins and is tracked as an event. Otherwise the result
     * is true if any of the module's strategies reports a downgrade; the loop does not stop early,
     * so each such strategy is logged.
     */
    fun isDowngrade(moduleName: String): Boolean {
        // 优先判断开关
        if (ConfigManager.getInstance().isModuleDg(moduleName)) {
            PLogger.info("StrategyManager", "dg apollo: $moduleName")
            Tracker.trackEvent("apollo_dg", moduleName)
            return true
        }

        // 判断模块策略
        var result = false
        val strategies = strategiesByModule[moduleName]
        if (strategies != null) {
            for (strategy in strategies) {
                if (strategy.isDowngrade()) {
                    PLogger.info("StrategyManager", "isDowngrade mn: $moduleName" + ", s: ${strategy.name}")
                    result = true
                }
            }
        }
        return result
    }

    /**
     * A strategy whose name is already registered is rejected outright, leaving the module's class
     * set unchanged. Otherwise strategies accumulate per module, but each call replaces the class
     * set. For example, register("m", {A}, s1) then register("m", {B}, s2) gives strategies [s1,
     * s2] and class set {B}.
     */
    fun register(moduleName: String, classSet: Set<String>, strategy: IDowngradeStrategy) {
        if (strategiesByName.containsKey(strategy.name)) {
            PLogger.error("StrategyManager", "register containsKey: " + strategy.name)
            return
        }

        // module --> strategies
        val strategies = if (strategiesByModule.containsKey(moduleName)) {
            strategiesByModule[moduleName] ?: mutableListOf()
        } else {
            mutableListOf()
        }
        strategies.add(strategy)
        strategiesByModule[moduleName] = strategies

        // strategyName --> strategy
        strategiesByName[strategy.name] = strategy

        // module --> class set
        classSetsByModule[moduleName] = classSet

        PLogger.debug("StrategyManager", "register moduleName: $moduleName, classSet: $classSet, " +
                "strategy: ${strategy.name}")
    }

    /**
     * 通过反射获得当前运行的进程名称
     * @param context 应用上下文
     * @return 进程名称，获取失败返回 null
     */
    fun currentProcessName(context: Context): String? {
        var processName: String? = null
        // An empty or null name here still falls through to the ActivityManager scan.
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName()
        } else { // 1)通过反射 ActivityThread 获取当前进程名
            try {
                @SuppressLint("PrivateApi") val activityThreadClass =
                    Class.forName("android.app.ActivityThread")
                // 2)通过反射 ActivityThread.currentProcessName() 获取
                @SuppressLint("DiscouragedPrivateApi") val methodCurrentProcessName: Method =
                    activityThreadClass.getDeclaredMethod("currentProcessName")
                // A null return makes this cast throw; the catch absorbs it and leaves processName
                // null.
                processName = methodCurrentProcessName.invoke(null) as String
            } catch (ignore: Exception) {
            }
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }

        // 3)通过 ActivityManager 获取
        var pID = 0
        try {
            pID = Process.myPid()
            val activityManager =
                SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE) as ActivityManager
            val appProcesses = activityManager.runningAppProcesses
            // A null process list makes this loop throw, which the catch turns into a null result.
            for (info in appProcesses) {
                if (info.pid == pID) {
                    return info.processName
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }
}
