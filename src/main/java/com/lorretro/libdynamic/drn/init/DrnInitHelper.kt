package com.lorretro.libdynamic.drn.init

import com.didi.drn.DRNEngine
import com.didi.drn.api.logger.DRNLogger
import com.didi.drn.core.DRNSDKConfig
import com.lorretro.libdynamic.KfDynamicConfig
import com.lorretro.libdynamic.drn.render.DrnRenderHelper
import com.lorretro.libdynamic.log.DynamicLogger

object DrnInitHelper {

    @JvmStatic
    fun init(config: KfDynamicConfig) {
        val application = config.application
        // Debuggable when FLAG_DEBUGGABLE is set or the application info is missing
        val isDebug = application.applicationInfo?.flags?.and(2) != 0
        val drnSDKConfig = DRNSDKConfig.Builder().apply {
          // The bundle config is set only when both drnConfig and its bundleConfig are non-null;
          // otherwise the builder keeps its own default.
          config.drnConfig?.bundleConfig?.let {
                setBundleManagementModuleConfig(it)
            }
        }.setLogger(object : DRNLogger {
            override fun log(s: String) {
                // Log lines are dropped while no logDelegate is set.
                DynamicLogger.logDelegate?.i("KfDRNLog -> ", s)
            }
        }).setDevSupport(isDebug).openLoggerPrint(isDebug).setIdleCreateRNInstance(true).build()
        DRNEngine.initialize(application, drnSDKConfig)
        // These flags are set only after initialize returns, so initializeDrnFlag being true means
        // the engine was initialized.
        DrnRenderHelper.apply {
            initializeDrnFlag = true
            debug = isDebug
        }
    }
}
