/*
 * Sets up the Casper card engine: it creates the SDK environment with a network config, starts the
 * Hummer render module, and registers app-side handlers for analytics, HTTP, navigation and
 * app-state changes. In debuggable builds it then turns off template caching on the config the
 * engine now holds, which is why the environment call comes first. Old cache files are deleted and
 * card templates are prefetched on IO coroutines, so init returns without waiting for either.
 * Templates are fetched again each time the app comes back to the foreground.
 */
package com.zenvinia.onecar.lorretro.hummer.init

import android.content.Context
import com.didi.casper.core.base.protocol.CACasperAnalyticsHandlerProtocol
import com.didi.casper.core.base.protocol.CACasperAppStateChangedHandlerProtocol
import com.didi.casper.core.business.CACasperPreviewManager
import com.didi.casper.core.business.CACasperPreviewRequestModel
import com.didi.casper.core.config.CACasperConfig
import com.didi.casper.core.config.CACasperNetConfig
import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.casper.core.fragment.CACasperNavigationHandlerProtocol
import com.didi.casper.core.loader.cache.CALoaderCache
import com.didi.casper.core.network.protocol.CACasperHttpHandlerProtocol
import com.didi.casper.hummermodule.CAHummerRenderModule
import com.didi.sdk.app.ActivityLifecycleManager
import com.zenvinia.onecar.lorretro.hummer.casperimpl.QUCasperAnalyticsHandlerImpl
import com.zenvinia.onecar.lorretro.hummer.casperimpl.QUCasperAppStateChangedHandlerImpl
import com.zenvinia.onecar.lorretro.hummer.casperimpl.QUCasperNavigationProtocolImpl
import com.zenvinia.onecar.lorretro.hummer.casperimpl.QUDefaultOkNetHttpHandlerImpl
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CasperInitHelper {

    @JvmStatic
    fun init(context: Context) {
        // The agent host is read from the kf.casper.agent.host system property and falls back to
        // the given URL when the property is not set.
        CACasperSDKEngine.initSDKEnvironmentWithConfig(
            CACasperConfig(
                context,
                CACasperNetConfig(
                    0L,
                    System.getProperty("kf.casper.agent.host", "https://casper-agent.example")
                )
            )
        )
        CAHummerRenderModule().initTask()
        //埋点与网络判断
        CACasperSDKEngine.registerHandler(
            QUCasperAnalyticsHandlerImpl(),
            CACasperAnalyticsHandlerProtocol::class.java
        )
        CACasperSDKEngine.registerHandler(
            QUDefaultOkNetHttpHandlerImpl(),
            CACasperHttpHandlerProtocol::class.java
        )
        CACasperSDKEngine.registerHandler(
            QUCasperNavigationProtocolImpl(),
            CACasperNavigationHandlerProtocol::class.java
        )


        //casper引擎适配后台切换前台
        CACasperSDKEngine.registerHandler(
            QUCasperAppStateChangedHandlerImpl(),
            CACasperAppStateChangedHandlerProtocol::class.java
        )

        //调试模式下忽略缓存
        if (ConstantKit.isDebuggable()) {
            // This reads the config object created by the environment call above, so it only works
            // after that call.
            CACasperSDKEngine.getCACasperConfig().cacheConfig.ignoreCache = true
        }

        //清理旧的缓存文件
        GlobalScope.launch(Dispatchers.IO) {
            CALoaderCache.deleteOldFiles()
        }
        // This is the first prefetch. The foreground listener below repeats it, so over the
        // process lifetime it can run many times.
        casperCardsPreviewDownload()

        // The app state listener is added last, after every handler is registered.
        // Back in the foreground, the card templates are fetched again.
        ActivityLifecycleManager.getInstance().addAppStateListener { state ->
            if (state == ActivityLifecycleManager.AppStateListener.STATE_FOREGROUND) casperCardsPreviewDownload()
        }
    }

    //预取卡片模板资源
    private fun casperCardsPreviewDownload() {
        // Every call launches a separate coroutine, and nothing here stops two prefetches from
        // overlapping.
        GlobalScope.launch(Dispatchers.IO) {
            CACasperPreviewManager.prefetchJSTemplateResourceWithParams {
                // The block builds a new request model with default values for each prefetch.
                CACasperPreviewRequestModel()
            }
        }
    }

}
