/*
 * Configures the Casper engine from a KfDynamicConfig. It sets the shared application context,
 * builds the engine environment with the network host, and starts the Hummer render module. It
 * then registers the analytics, HTTP, navigation, app-state and Hummer analytics handlers, and
 * adds the page-render handler only when the config supplies one. After the engine block, it
 * starts old cache cleanup on an IO coroutine, then attaches an activity lifecycle observer and
 * Apollo listeners. The private prefetch helper queues template downloads in the same
 * fire-and-forget style.
 */
package com.lorretro.libdynamic.casper.init

import android.util.SparseArray
import com.didi.casper.core.base.protocol.CACasperAnalyticsHandlerProtocol
import com.didi.casper.core.base.protocol.CACasperAppStateChangedHandlerProtocol
import com.didi.casper.core.base.protocol.CACasperPageRenderProtocol
import com.didi.casper.core.base.util.caApplicationContext
import com.didi.casper.core.business.CACasperPreviewManager
import com.didi.casper.core.business.CACasperPreviewRequestModel
import com.didi.casper.core.config.CACasperConfig
import com.didi.casper.core.config.CACasperNetConfig
import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.casper.core.fragment.CACasperNavigationHandlerProtocol
import com.didi.casper.core.loader.cache.CALoaderCache
import com.didi.casper.core.network.protocol.CACasperHttpHandlerProtocol
import com.didi.casper.hummermodule.CAHummerRenderModule
import com.didi.casper.hummermodule.protocol.CAHummerAnalyticsHandlerProtocol
import com.didichuxing.apollo.sdk.Apollo
import com.lorretro.libdynamic.KfDynamicConfig
import com.lorretro.libdynamic.casper.QUCasperAnalyticsHandlerImpl
import com.lorretro.libdynamic.casper.QUCasperAppStateChangedHandlerImpl
import com.lorretro.libdynamic.casper.QUCasperNavigationProtocolImpl
import com.lorretro.libdynamic.casper.QUDefaultOkNetHttpHandlerImpl
import com.lorretro.libdynamic.hummer.KFCAHummerAnalyticsHandlerImpl
import com.lorretro.libdynamic.utils.ActivityLifecycleManager
import com.lorretro.libdynamic.utils.OnBackgroundObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Casper 初始化
 */
object CasperInitHelper {

    /**
     * JvmStatic lets Java callers write CasperInitHelper.init(config) instead of going through
     * INSTANCE.
     */
    @JvmStatic
    fun init(config: KfDynamicConfig) {
        // 初始化 Casper 引擎
        CACasperSDKEngine.let {
            // Assigned before the engine is configured, so the shared context is already set when
            // the calls below run.
            caApplicationContext = config.application
            // Only the host reaches the engine's net config. With no casperConfig it becomes an
            // empty string, and the feed extensions and HTTP delegate are not read here.
            val envConfig = CACasperConfig(
                context = config.application,
                netConfig = CACasperNetConfig(
                    casperHost = config.casperConfig?.casperHost ?: "",
                )
            )
            // 初始化config
            it.initSDKEnvironmentWithConfig(envConfig)
            // 初始化 Hummer 渲染模块
            CAHummerRenderModule().initTask()
            // 注册 Casper 埋点协议
            it.registerHandler(
                QUCasperAnalyticsHandlerImpl(config),
                CACasperAnalyticsHandlerProtocol::class.java
            )
            // 注册 Casper 网络协议
            it.registerHandler(
                QUDefaultOkNetHttpHandlerImpl()
                , CACasperHttpHandlerProtocol::class.java
            )
            // 注册 Casper 导航协议
            it.registerHandler(
                QUCasperNavigationProtocolImpl(),
                CACasperNavigationHandlerProtocol::class.java
            )
            // 注册 Casper 前后台切换处理协议
            it.registerHandler(
                QUCasperAppStateChangedHandlerImpl(config),
                CACasperAppStateChangedHandlerProtocol::class.java
            )
            // 注册 Casper Hummer 埋点协议
            it.registerHandler(
                KFCAHummerAnalyticsHandlerImpl(),
                CAHummerAnalyticsHandlerProtocol::class.java
            )

            // Without a delegate, this method registers no page-render handler.
            config.casperPageRenderDelegate?.let { d ->
                // 注册 Casper 页面渲染协议
                it.registerHandler(
                    d,
                    CACasperPageRenderProtocol::class.java
                )
            }
        }

        // 清理旧的缓存文件
        GlobalScope.launch(Dispatchers.IO) {
            // Runs in GlobalScope, so init returns before cleanup finishes and the job is not
            // cancelled with any caller.
            CALoaderCache.deleteOldFiles()
        }

        config.application?.let {
            ActivityLifecycleManager.init(it, object : OnBackgroundObserver {
                // The observer receives the activity stack and a background flag; only a switch
                // where background is false leads to launched work.
                override fun onActivityChanged(stack: SparseArray<String>, background: Boolean) {
                    if (!background) {
                        GlobalScope.launch(Dispatchers.IO) {
                        }
                    }
                }
            })
        }

        Apollo.addCacheLoadedListener {
        }

        Apollo.addToggleStateChangeListener {
        }

    }

    // 预下载 Casper 卡片模板资源
    private fun casperCardsPreviewDownload() {
        GlobalScope.launch(Dispatchers.IO) {
            // The request lambda returns a model built with no arguments, so no card-specific
            // parameters are passed to the prefetch.
            CACasperPreviewManager.prefetchJSTemplateResourceWithParams {
                CACasperPreviewRequestModel()
            }
        }
    }
}
