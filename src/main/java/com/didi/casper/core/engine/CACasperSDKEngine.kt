/*
 * Static entry point of the SDK. It holds the shared configuration and passes handler and
 * render-engine registration and lookup to the shared factory registry. One of the init methods
 * must run before any config getter, because config is lateinit and reading it earlier throws.
 * Each engine lookup builds an instance from the class registered under that name.
 * apolloStateUpdate pushes a fixed set of experiment values under one experiment name.
 */
package com.didi.casper.core.engine

import android.annotation.SuppressLint
import android.content.Context
import com.didi.casper.core.base.util.caApplicationContext
import com.didi.casper.core.config.CACasperConfig
import com.didi.casper.core.render.CARenderEngineProtocol
import com.didi.casper.core.render.CARenderEngineProtocolV2
import com.didi.casper.core.render.newRenderEngineInstance
import com.didi.casper.core.render.newRenderEngineV2Instance
import com.didi.casper.core.util.CAApolloUtil

/**
 * CASPRE框架引擎类
 */
object CACasperSDKEngine {

    /**
     * 统一Config配置类
     */
    @SuppressLint("StaticFieldLeak")
    internal lateinit var config: CACasperConfig

    /**
     * 获取配置类（api)
     */
    val cACasperConfig: CACasperConfig
        @JvmName("cACasperConfigValue") get() = config

    /** The same configuration, for the callers that ask for it by getter. */
    @JvmStatic
    fun getCACasperConfig(): CACasperConfig = config

    /**
     * 初始化环境(api)
     */
    fun initSDKEnvironmentWithContext(context: Context) {
        // The context is stored globally before a default config is built from it.
        // initSDKEnvironmentWithConfig sets only config and leaves the global context unchanged.
        caApplicationContext = context
        config = CACasperConfig(context)
    }

    /**
     * 初始化环境(api)
     */
    fun initSDKEnvironmentWithConfig(cfg: CACasperConfig) {
        config = cfg
    }

    /**
     * 注册Handler(api)
     */
    fun registerHandler(handler: Any, protocol: Class<*>) {
        CAHandlerFactory.registerHandler(handler, protocol)
    }

    /**
     * 获取Handler（api）
     */
    fun handlerForProtocol(protocol: Class<*>): Any? {
        return CAHandlerFactory.handlerForProtocol(protocol)
    }

    /**
     * 注册渲染引擎(api)
     */
    fun registerRenderEngine(engineName: String, renderEngineClazz: Class<out CARenderEngineProtocol>) {
        CAHandlerFactory.registerRenderEngine(
            engineName,
            renderEngineClazz
        )
    }

    /**
     * 注册渲染引擎V2(api)
     */
    fun registerRenderEngineV2(engineName: String, renderEngineClazz: Class<out CARenderEngineProtocolV2>) {
        CAHandlerFactory.registerRenderEngineV2(
            engineName,
            renderEngineClazz
        )
    }

    /**
     * 获取渲染引擎(api)
     */
    fun getRenderEngineInstance(engineName: String): CARenderEngineProtocol? {
        // V1 and V2 engines share one name space in the registry. A name registered through either
        // method resolves here, and a later registration under the same name replaces the earlier
        // one.
        return CAHandlerFactory.classForEngineName(engineName).newRenderEngineInstance()
    }

    /**
     * 获取渲染引擎V2(api)
     */
    fun getRenderEngineV2Instance(engineName: String): CARenderEngineProtocolV2? {
        return CAHandlerFactory.classForEngineName(engineName).newRenderEngineV2Instance()
    }

    /**
     * apollo state update
     */
    fun apolloStateUpdate() {
        // Every call below uses this same experiment name. Only the key and value change, for
        // example net_max_timeout with 10 and cache_ignore_md5 with false.
        val apolloRegisterName = "casper_sdk_config_new"
        CAApolloUtil.updateExperimentInt(apolloRegisterName, "net_preview_interval", 30)
        CAApolloUtil.updateExperimentInt(apolloRegisterName, "net_max_timeout", 10)
        CAApolloUtil.updateExperimentInt(apolloRegisterName, "cache_max_memory_count", 200)
        CAApolloUtil.updateExperimentInt(apolloRegisterName, "cache_max_disk_size", 200)
        CAApolloUtil.updateExperimentInt(apolloRegisterName, "cache_disk_age", 30)
        CAApolloUtil.updateExperimentBoolean(apolloRegisterName, "cache_ignore_md5", false)
    }

}
