/*
 * Holds SDK-wide settings that are filled in on a mutable Builder and then read once into a config
 * object when it is constructed. Builder setters return the builder so calls chain, and either
 * build() or the companion's build(block) produces the config. When no setter is called, every
 * flag is false, the logger, router and bundle management config are null, and the reuse config
 * turns down every bundle. The bundle management config is wrapped in BundleSDKParamsImpl at
 * construction. It is the only property that can be reassigned afterwards, and only from inside
 * this module.
 */
package com.didi.drn.core

import com.didi.drn.api.logger.DRNLogger
import com.didi.drn.bundle.manager.BundleSDKParamsImpl
import com.didi.drn.debugpanel.IDebugPanelRouter

/**
 * @description DRN SDK 配置类
 */
class DRNSDKConfig(builder: Builder) {
    /**
     * DEFAULT is created once, when the companion is initialized, from an untouched Builder, so it
     * carries only the default values.
     */
    companion object {
        @JvmField
        val DEFAULT = Builder().build()

        /**
         * 通过DSL配置
         */
        fun build(block: Builder.() -> Unit): DRNSDKConfig {
            // The block runs with a fresh Builder as its receiver, so setter calls inside it
            // configure that builder before build() reads it.
            return Builder().apply { block() }.build()
        }
    }

    /**
     * 是否空闲加载
     */
    @Deprecated("已废弃")
    @get:JvmName("isIdleCreate")
    val isIdleCreate: Boolean = builder.isIdleCreate

    /**
     * Logger
     */
    val dRNLogger: DRNLogger? = builder.dRNLogger

    /**
     * 是否使用 DRNInstance 缓存池技术
     */
    @get:JvmName("useDRNInstancePool")
    val useDRNInstancePool: Boolean = builder.useDRNInstancePool

    /**
     * 是否是Debug模式
     */
    val devSupport: Boolean = builder.devSupport

    /**
     * 是否打开Logger输入具体信息
     */
    @get:JvmName("isLoggerPrint")
    val isLoggerPrint: Boolean = builder.isLoggerPrint

    /**
     * 管理相关module配置
     */
    var bundleManagementModuleConfig: BundleSDKParamsImpl? =
        builder.bundleManagementModuleConfig?.let { BundleSDKParamsImpl(it) }
        /**
         * Code outside this module can read the wrapped config but cannot replace it.
         */
        internal set

    /**
     * 调试面板页面路由器
     */
    val debugPanelRouter: IDebugPanelRouter? = builder.debugPanelRouter

    /**
     * 复用 Engine 相关配置
     */
    val mReuseEngineConfig: ReuseEngineConfig = builder.mReuseEngineConfig

    /**
     * These functions return the same values as the matching properties, giving call syntax
     * without a get prefix.
     */
    fun bundleManagementModuleConfig(): BundleSDKParamsImpl? = bundleManagementModuleConfig
    fun dRNLogger(): DRNLogger? = dRNLogger
    fun devSupport(): Boolean = devSupport
    fun debugPanelRouter(): IDebugPanelRouter? = debugPanelRouter
    fun mReuseEngineConfig(): ReuseEngineConfig = mReuseEngineConfig

    /**
     * Each build() call makes a new config from the builder's current values, so one builder can
     * produce several configs.
     */
    class Builder {

        internal var isIdleCreate: Boolean = false

        internal var dRNLogger: DRNLogger? = null

        internal var useDRNInstancePool: Boolean = false

        internal var devSupport = false

        internal var isLoggerPrint: Boolean = false

        internal var bundleManagementModuleConfig: BundleManagementModuleConfig? = null

        internal var debugPanelRouter: IDebugPanelRouter? = null

        /**
         * 复用引擎配置
         */
        internal var mReuseEngineConfig: ReuseEngineConfig = object : ReuseEngineConfig() {
            // By default no bundle reuses an engine, because any bundle name gets false here.
            override fun isReuseEngine(bundleName: String): Boolean {
                return false
            }
        }

        /**
         * 设置空闲加载
         * 已废弃
         * @param state, true 空闲加载 false 常规加载
         */
        fun setIdleCreateRNInstance(state: Boolean): Builder {
            this.isIdleCreate = state
            return this
        }

        fun setLogger(logger: DRNLogger): Builder {
            this.dRNLogger = logger
            return this
        }

        /**
         * 设置 DRNInstance 缓存池技术开启的状态
         *
         * @param used
         */
        fun setUseDRNInstancePool(used: Boolean): Builder {
            this.useDRNInstancePool = used
            return this
        }

        fun setDevSupport(isDevSupport: Boolean): Builder {
            this.devSupport = isDevSupport
            return this
        }

        /**
         * 设置是否打开Logger输入具体信息
         *
         */
        fun openLoggerPrint(isPrint: Boolean): Builder {
            this.isLoggerPrint = isPrint
            return this
        }

        /**
         * 设置 管理相关Module配置
         * @param config 管理相关module配置
         */
        fun setBundleManagementModuleConfig(config: BundleManagementModuleConfig): Builder {
            // The raw config is kept as given, and DRNSDKConfig wraps it in BundleSDKParamsImpl
            // only when it is built.
            this.bundleManagementModuleConfig = config
            return this
        }


        /**
         * 设置调试面板自定义路由页面。
         *
         * @param pageRouter 调试面板的自定义路由。详见{@see IDebugPanelRouter}.
         */
        fun setDebugPanelRouter(pageRouter: IDebugPanelRouter): Builder {
            this.debugPanelRouter = pageRouter
            return this
        }


        /**
         * 设置复用引擎配置
         *
         * @param reuseEngineConfig 复用引擎配置。
         */
        fun setReuseEngineConfig(reuseEngineConfig: ReuseEngineConfig): Builder {
            // Replaces the default policy, under which every bundle is refused reuse.
            this.mReuseEngineConfig = reuseEngineConfig
            return this
        }

        /**
         * 生成config
         */
        fun build() = DRNSDKConfig(this)
    }

    /**
     * Only the flags and the logger are printed, while the bundle config, router and reuse config
     * are left out.
     */
    override fun toString(): String {
        return "DRNSDKConfig(isIdleCreate=$isIdleCreate, mDRNLogger=$dRNLogger, " +
                "useDRNInstancePool=$useDRNInstancePool, devSupport=$devSupport, isLoggerPrint=$isLoggerPrint)"
    }

}
