/*
 * Builds the configuration for UltronInitializer and starts it either asynchronously or
 * synchronously. init fills any logger, reporter or controller missing from the caller's config
 * with defaults backed by Omega events, Apollo toggles and the app logger. It then branches on the
 * caller's isAsyncInit flag together with a cached switch read through UltronUtils. The two public
 * fields keep those inputs so UltronUtils.ultronIsAsyncInit can later tell which path was taken.
 * init is synchronized on this object, so concurrent calls run one after another.
 */
package com.didi.tools.ultron.integration

import android.content.Context
import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.logging.LoggerFactory
import com.didi.tools.ultron.loader.Controller
import com.didi.tools.ultron.loader.Reporter
import com.didi.tools.ultron.loader.UltronInitializer
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega
import com.tools.ultron.soloader_library.Logger

object UltronIntegration {

    /**
     * Async switch read from shared preferences on each init call; false until init runs.
     */
    var enableAsync: Boolean = false
    var initAsyncParame: Boolean = false

    @JvmOverloads
    @Synchronized
    @JvmStatic
    fun init(
        context: Context,
        config: UltronInitializer.Configuration? = null,
        isAsyncInit: Boolean = false,
        initFinishedCallback: (() -> Unit)? = null
    ) {

        val start = System.currentTimeMillis()
        // 获取异步开关并赋值
        enableAsync = UltronUtils.isEnableAsync(context)
        initAsyncParame = isAsyncInit

        val reporter = object : Reporter {
            override fun report(key: String, info: Map<String, Any?>) {
                Omega.trackEvent(key, info)
            }
        }
        val controller = object : Controller {
            // A model is allowed only when the app_ultron_so toggle allows and the experiment
            // parameter for that model name equals 1; a missing parameter defaults to 1, so
            // unlisted models are allowed.
            override fun controlAllowed(model: String): Boolean {
                val toggle = Apollo.getToggle("app_ultron_so", true)
                if (!toggle.allow()) return false
                val result = toggle.experiment.getParam(model, 1)
                return result != null && result == 1
            }
        }
        val logger = object : Logger(Log.DEBUG) {
            private val logger =
                LoggerFactory.getLogger("Ultron", "ultron")

            // 有异常时把第一个异常的堆栈拼接到消息后
            private fun String.appendError(vararg e: Throwable): String {
                if (e.isEmpty()) return this
                return StringBuilder().append(this).append(" error:").append(Log.getStackTraceString(e[0]))
                    .toString()
            }

            // Each level writes the message to the Android log via SystemUtils and to the file
            // logger; verbose has no matching level there and goes to debug.
            override fun verbose(tag: String, msg: String, vararg e: Throwable?) {
                msg.appendError(*(e as Array<out Throwable>)).let {
                    SystemUtils.log(Log.VERBOSE, tag, it, null)
                    logger.debug(it)
                }
            }

            override fun debug(tag: String, msg: String, vararg e: Throwable?) {
                msg.appendError(*(e as Array<out Throwable>)).let {
                    SystemUtils.log(Log.DEBUG, tag, it, null)
                    logger.debug(it)
                }
            }

            override fun info(tag: String, msg: String, vararg e: Throwable?) {
                msg.appendError(*(e as Array<out Throwable>)).let {
                    SystemUtils.log(Log.INFO, tag, it, null)
                    logger.info(it)
                }
            }

            override fun warning(tag: String, msg: String, vararg e: Throwable?) {
                msg.appendError(*(e as Array<out Throwable>)).let {
                    SystemUtils.log(Log.WARN, tag, it, null)
                    logger.warn(it)
                }
            }

            override fun error(tag: String, msg: String, vararg e: Throwable?) {
                msg.appendError(*(e as Array<out Throwable>)).let {
                    SystemUtils.log(Log.ERROR, tag, it, null)
                    logger.error(it)
                }
            }
        }
        // Caller-supplied components win; only null logger, reporter or controller fields are
        // replaced by the defaults above.
        val innerConfig = if (config == null) {
            UltronInitializer.Configuration(logger, reporter, controller)
        } else {
            config.copy(
                logger = config.logger ?: logger,
                reporter = config.reporter ?: reporter,
                controller = config.controller ?: controller
            )
        }
        logger.info("{ultron_opt_IOThread}", "enableAsyncCache is $enableAsync")
        // Async init needs both the caller's request and the cached switch; if either is false,
        // init falls back to synchronous.
        if (isAsyncInit && enableAsync) {
            UltronInitializer.initAsync(context, innerConfig, initFinishedCallback)
        } else {
            UltronInitializer.initSync(context, innerConfig, initFinishedCallback)
        }
        // The cost is measured on the calling thread from the start of init; with async init, work
        // done after initAsync returns is not included.
        logger.info("{ultron_opt_IOThread}", "ultron init UI_Thread cost: ${System.currentTimeMillis() - start} ms")
    }
}
