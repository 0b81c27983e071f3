/*
 * Performs one-time setup of the native library loader, either on an IO coroutine or on the
 * calling thread, then posts an optional callback to the main thread. Setup stores the
 * configuration, installs the global logger, and then initializes and installs SoLoader, in that
 * order.
 */
package com.didi.tools.ultron.loader

import android.content.Context
import com.tools.ultron.soloader_library.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UltronInitializer {

    /**
     * 给sdk使用的配置类
     */
    data class Configuration @JvmOverloads constructor(
        // 日志实现，为空时使用Logcat日志
        val logger: Logger? = null,
        // 上报实现
        val reporter: Reporter? = null,
        // 控制器实现
        val controller: Controller? = null,
        // so加载服务端事件码
        val soLoaderEventKey: String = "tech_ultron_load",
        // 日志等级
        val minloggingLevel: Int = 2,
        // 网络校验地址
        val networkCheckUrl: String = "https://cdn.example/static/businessapp/accesscheck"
    )

    /**
     * Filled with defaults on first read, so reads before initialization see a default
     * Configuration rather than null; initInternal later replaces it.
     */
    private var storedConfiguration: Configuration? = null
        get() {
            if (field == null) field = Configuration()
            return field
        }

    /**
     * The non-null assertion holds because the backing getter above always assigns a value before
     * returning.
     */
    val configuration: Configuration
        get() = storedConfiguration!!

    // 控制只初始化一次
    private val initStarted = AtomicBoolean(false)

    private fun initInternal(context: Context, configuration: Configuration?) {
        val startTime = System.currentTimeMillis()
        // A null argument yields all defaults; a given configuration is copied before it is
        // stored.
        val config = configuration?.copy() ?: Configuration()
        storedConfiguration = config
        // 赋值全局的日志实例
        Logger.setLogger(config.logger ?: Logger.LogcatLogger(config.minloggingLevel))
        Logger.get().info(
            "UltronInitializer",
            "initInternal version=0.0.18.7 config=$configuration "
        )
        Logger.get().info("{ultron_opt_IOThread}", "ultron real initialize start! time: $startTime")
        // 初始化配置
        SoLoader.init(context)
        // 初始化加载器
        SoLoader.install()
        val endTime = System.currentTimeMillis()
        Logger.get().info("{ultron_opt_IOThread}", "ultron real initialize finished! real cost: ${endTime - startTime}")
    }

    /**
     * 异步初始化，参数在第一次调用时有效，后续调用均无效
     */
    @JvmOverloads
    @Synchronized
    @JvmStatic
    fun initAsync(context: Context, config: Configuration? = null, initFinishedCallback: (()->Unit)? = null) {
        // The flag is shared with initSync and never reset, so only the very first call of either
        // entry point gets past here.
        if (!initStarted.compareAndSet(false, true)) return

        // Uses the caller's logger directly, because the global logger is only set later, inside
        // initInternal.
        config?.logger?.info("ultron_init", "initAsync exec...")

        SoLoader.ultronInitJob = GlobalScope.launch(Dispatchers.IO) {
            initInternal(context, config)

            // Runs only after initInternal has returned, so the callback is posted once
            // SoLoader.install has finished.
            initFinishedCallback?.apply {
                GlobalScope.launch(Dispatchers.Main) {
                    this@apply()
                }
            }
        }
    }

    /**
     * 同步初始化，参数在第一次调用时有效，后续调用均无效
     */
    @JvmOverloads
    @Synchronized
    @JvmStatic
    fun initSync(context: Context, config: Configuration? = null, initFinishedCallback: (()->Unit)? = null) {
        if (!initStarted.compareAndSet(false, true)) return

        config?.logger?.info("ultron_init", "initSync exec...")

        // Blocks the calling thread for the whole setup; the callback is then posted to the main
        // thread rather than run inline.
        initInternal(context, config)
        // 完成回调切到主线程执行
        initFinishedCallback?.apply {
            GlobalScope.launch(Dispatchers.Main) {
                this@apply()
            }
        }
    }

}
