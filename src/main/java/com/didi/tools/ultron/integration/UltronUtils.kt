/*
 * Keeps the Ultron async-init switch in shared preferences and syncs it with an Apollo toggle.
 * isEnableAsync reads the stored value for the current start and, once per process, registers
 * Apollo listeners that run updateCacheFromApollo. That method writes the toggle's value only when
 * it differs from the stored one. A changed value therefore affects the next isEnableAsync call,
 * not the one already made.
 */
package com.didi.tools.ultron.integration

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener

object UltronUtils {
    /**
     * Assigned in isEnableAsync before the listeners are registered, since updateCacheFromApollo
     * reads both this and editor.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    private val logger: Logger = LoggerFactory.getLogger("Ultron", "ultron")
    private var listenersRegistered = false

    @JvmStatic
    fun ultronIsAsyncInit(): Boolean {
        return UltronIntegration.initAsyncParame && UltronIntegration.enableAsync
    }

    /**
     * 读取sp中缓存的异步初始化开关，并注册Apollo监听
     * @param context 当前上下文
     * @return sp中缓存的开关值，默认为true
     */
    internal fun isEnableAsync(context: Context): Boolean {
        // 从sp中读取缓存值
        sharedPreferences =
            SystemUtils.getSharedPreferences(context, "ultron_sp", Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()
        // With nothing stored yet, such as on a first install, async is treated as enabled.
        val isEnableAsyncCache = sharedPreferences.getBoolean("enable_init_type", true)
        logger.info("use sp cache is $isEnableAsyncCache")

        // addToggleChangeListener and CacheLoadedListener
        // 其中一个回调执行, 便把apollo的值和本地不一样的储存到sp，下次启动的时候就可以从sp直接读出来了
        if (!listenersRegistered) {
            // Guards against adding duplicate Apollo listeners when init is called more than once.
            listenersRegistered = true
            Apollo.addToggleStateChangeListener(object : OnToggleStateChangeListener {
                override fun onStateChanged() {
                    logger.info("apollo addToggleStateChangeListener execute...")
                    updateCacheFromApollo()
                }
            })
            Apollo.addCacheLoadedListener(object : OnCacheLoadedListener {
                override fun onCacheAlreadyLoaded() {
                    logger.info("apollo addCacheLoadedListener execute...")
                    updateCacheFromApollo()
                }
            })
        }
        return isEnableAsyncCache
    }

    // 从Apollo对比更新缓存读取方式
    private fun updateCacheFromApollo() {
        val isEnableAsyncCache: Boolean = sharedPreferences.getBoolean("enable_init_type", true)
        val isAsyncFromApollo = Apollo.getToggle("ultron_lazy_init").allow()
        logger.info("apollo isEnableAsync cache is $isAsyncFromApollo")
        logger.info("sp isEnableAsync cache is $isEnableAsyncCache")
        // Writing only on a mismatch skips the commit when both sources already agree, e.g. stored
        // true and toggle allowed.
        if (isEnableAsyncCache != isAsyncFromApollo) {
            logger.info("after update sp cache:$isAsyncFromApollo")
            editor.putBoolean("enable_init_type", isAsyncFromApollo)
            SystemUtils.commitSharedPreferencesEditor(editor)
        }
    }
}
