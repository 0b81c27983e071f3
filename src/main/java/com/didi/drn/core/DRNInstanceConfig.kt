/*
 * Holds the settings for one React Native render: the bundle URL and module to load, the initial
 * props, and per-bundle switches for pausing, the loading view and keyboard handling. A Builder
 * collects the caller's values. The internal constructor merges them with the bundle's stored
 * config from DRNBundleManager and sets the version and URL fields to fixed values. clone builds a
 * variant through the private all-fields constructor and copies the props map on the way. DEFAULT
 * and build(block) are shortcuts over the Builder.
 */
package com.didi.drn.core

import android.net.Uri
import android.os.Bundle
import com.didi.drn.DRNEngine
import com.didi.drn.util.Logger
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSONArguments
import com.facebook.react.bridge.WritableNativeMap
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * RN配置信息
 *
 * @property url bundle url
 * @property baseUrl 子级bundle依赖的父级的base bundle地址
 * @property moduleName bundle中注册的moduleName
 * @property mBundleName bundle包名
 * @property initialProperties 初始化props
 * @property businessVersion 要渲染包的版本号
 * @property baseVersion 依赖的base bundle的包版本号
 * @property loadMode EngineManager加载逻辑
 * @property isOffLineUsed 是否支持离线逻辑
 * @property renderTimeout 渲染超时时间
 */
open class DRNInstanceConfig : Serializable {

    /**
     * DRN bundle URL 使用列表，目前只包含一个 URL
     *
     */
    internal val url: List<String>

    /**
     * Returns the same list as the url property. The Builder path always stores exactly one entry;
     * a list passed to clone is stored as given.
     */
    internal fun url(): List<String> = url

    /**
     * bundle中注册的moduleName
     *
     */
    val moduleName: String

    /**
     * bundle包名
     *
     */
    val mBundleName: String

    val businessVersion: String

    @Deprecated("已废弃，业务方无需调用")
    val baseVersion: String

    /**
     * The Builder path sets this to -1, so only clone can carry another value.
     */
    internal val buildVersion: Long

    var baseUrl: String

    val commonUrl: String

    val commonVersion: String

    /**
     * 加载模式，是采用commonentry方式加载（多模块），还是采用全量方式加载（单模块）
     *
     * 默认为多模块
     */
    @Deprecated("外部废弃，禁止使用")
    var loadMode: DRNInstanceLoadMode

    /**
     * 此记录，是为了校验是否经过 DRN的离线逻辑
     *
     */
    val isOffLineUsed: Boolean

    /**
     * 是否启用渲染超时逻辑，默认启用
     *
     */
    var isRenderTimeoutUsed: Boolean

    /**
     * DRN、RN渲染超时时间
     *
     */
    var renderTimeout: Long

    /**
     * 对应 bundle 配置中的 androidEngineShouldPause，默认 true
     *
     */
    val mIsShouldPause: Boolean

    /**
     * 对应 bundle 配置中的 allowLoading，默认 true
     *
     */
    val mAllowShowLoadingView: Boolean

    val mIsKeyboardAvoiding: Boolean

    /**
     * The Builder path sets this to -1. It is mutable so it can be changed after construction, and
     * clone requires it to be passed explicitly.
     */
    var mIsLocalBundle: Int

    val mScheme: String

    val mUseNewRouter: String

    val mIsKeyboardAvoidingMode: Int

    /**
     * The Builder has no setter for this, so the Builder path yields "unknown" unless the builder
     * field is assigned directly.
     */
    var mCurrentStage: String

    @Transient
    var initialProperties: WritableNativeMap?
    /**
     * 开发环境下保存初始化props的Bundle
     *
     */
    @Transient
    internal val initialBundle: Bundle?

    class Builder {

        var mUrl = ""

        var mModuleName = ""

        var mInitialProperties : WritableNativeMap? = null

        var mBundleName = ""

        var mScheme = "fake://empty"

        // Starts as an empty Bundle and is replaced only when dev support is on. Outside dev mode
        // the built config therefore holds an empty Bundle here, not null.
        var initialBundle: Bundle? = Bundle()

        var mUseNewRouter: String = "-1"

        var mCurrentStage: String = "unknown"

        fun build() = DRNInstanceConfig(this)

        fun setBundleName(bundle: String) = apply { this.mBundleName = bundle }

        @Throws(JSONException::class)
        fun setInitialProperties(initialProperties: JSONObject) = apply {
            // The dev-only Bundle is filled from the JSON, while mInitialProperties below is
            // always converted, whatever the mode.
            if (DRNEngine.isDevSupport()) {
                this.initialBundle = Arguments.toBundle(JSONArguments.fromJSONObject(initialProperties))
            }
            // With as?, a result that is not a WritableNativeMap becomes null, so the props are
            // silently dropped instead of throwing.
            this.mInitialProperties = JSONArguments.fromJSONObject(initialProperties) as? WritableNativeMap
        }

        fun setInitialProperties(initialProperties: Bundle) = apply {
            if (DRNEngine.isDevSupport()) {
                // Stores the caller's Bundle reference itself, so later edits to that Bundle show
                // through initialBundle.
                this.initialBundle = initialProperties
            }
            this.mInitialProperties = Arguments.fromBundle(initialProperties) as? WritableNativeMap
        }

        fun setInitialProperties(initialProperties: WritableNativeMap) = apply {
            if (DRNEngine.isDevSupport()) {
                this.initialBundle = Arguments.toBundle(initialProperties)
            }
            this.mInitialProperties = initialProperties
        }

        fun setModuleName(moduleName: String) = apply { this.mModuleName = moduleName }

        fun setScheme(scheme: String) = apply { this.mScheme = scheme }

        fun setUrl(url: String) = apply { this.mUrl = url }

        fun setUseNewRouter(isUseNewRouter: String) = apply { this.mUseNewRouter = isUseNewRouter }
    }

    internal constructor(builder: Builder) {
        this.url = if (builder.mUrl.isEmpty()) {
            listOf("fake://empty")
        } else {
            listOf(builder.mUrl)
        }
        this.moduleName = builder.mModuleName
        this.mBundleName = builder.mBundleName
        this.initialBundle = builder.initialBundle
        this.initialProperties = builder.mInitialProperties
        // When no config is stored, an empty JSONObject makes every opt call below fall back to
        // its default: pause true, loading true, keyboard avoiding false, mode 1.
        val bundleConfig = DRNBundleManager.getBundleConfig(mBundleName) ?: JSONObject()
        Logger.log("getBundleConfig is: $bundleConfig")
        // The binary literal evaluates to -1.
        this.buildVersion = -0b0000_0000_0000_0000_0000_0000_0000_0001
        this.businessVersion = ""
        this.baseUrl = ""
        this.commonUrl = ""
        this.baseVersion = "0.77.2"
        this.commonVersion = ""
        this.loadMode = DRNInstanceLoadMode.MULTI_MODULE
        this.isOffLineUsed = checkUrlIsSupportOffline(this.url[0])
        this.isRenderTimeoutUsed = true
        // Taken directly from the manager and widened from Int; it does not come from
        // bundleConfig.
        this.renderTimeout = DRNBundleManager.getBundleRenderTimeout(mBundleName).toLong()
        this.mIsShouldPause = bundleConfig.optBoolean("androidEngineShouldPause", true)
        this.mAllowShowLoadingView = bundleConfig.optBoolean("allowLoading", true)
        this.mIsKeyboardAvoiding = bundleConfig.optBoolean("androidKeyboardAvoiding", false)
        this.mIsLocalBundle = -1
        this.mScheme = builder.mScheme
        this.mUseNewRouter = builder.mUseNewRouter
        this.mIsKeyboardAvoidingMode = bundleConfig.optInt("androidKeyboardAvoidingMode", 1)
        this.mCurrentStage = builder.mCurrentStage
    }

    /**
     * Reached only through clone. It stores every value as given, with no bundle-config lookup and
     * no empty-URL substitution.
     */
    private constructor(
        url: List<String>,
        baseUrl: String,
        moduleName: String,
        bundleName: String,
        initialBundle : Bundle?,
        initialProperties: WritableNativeMap?,
        businessVersion: String,
        buildVersion: Long,
        baseVersion: String,
        loadMode: DRNInstanceLoadMode,
        isOffLineUsed: Boolean,
        renderTimeout: Long,
        isRenderTimeoutUsed: Boolean,
        mIsShouldPause: Boolean,
        mAllowShowLoadingView: Boolean,
        mIsKeyboardAvoiding: Boolean,
        isLocalBundle: Int,
        commonVersion: String,
        commonUrl: String,
        drnScheme: String,
        useNewRouter: String,
        mIsKeyboardAvoidingMode: Int,
        currentStage: String
    ) {
        this.url = url
        this.moduleName = moduleName
        this.mBundleName = bundleName
        this.initialBundle = initialBundle
        this.initialProperties = initialProperties
        this.baseUrl = baseUrl
        this.commonUrl = commonUrl
        this.renderTimeout = renderTimeout
        this.isRenderTimeoutUsed = isRenderTimeoutUsed
        this.buildVersion = buildVersion
        this.businessVersion = businessVersion
        this.baseVersion = baseVersion
        this.loadMode = loadMode
        this.isOffLineUsed = isOffLineUsed
        this.mIsShouldPause = mIsShouldPause
        this.mAllowShowLoadingView = mAllowShowLoadingView
        this.mIsKeyboardAvoiding = mIsKeyboardAvoiding
        this.mIsLocalBundle = isLocalBundle
        this.commonVersion = commonVersion
        this.mScheme = drnScheme
        this.mUseNewRouter = useNewRouter
        this.mIsKeyboardAvoidingMode = mIsKeyboardAvoidingMode
        this.mCurrentStage = currentStage
    }

    /**
     * Returns true for null or empty input, for the "fake" scheme, for any other scheme except
     * file and assets, and when parsing throws. It returns false for file or assets URIs and for
     * http(s) with path exactly "/dev".
     */
    private fun checkUrlIsSupportOffline(url: String?): Boolean {
        return try {
            if (url.isNullOrEmpty())
                return true
            val uri = Uri.parse(url)
            if ("fake" == uri.scheme) {
                return true
            }
            if (("http" == uri.scheme || "https" == uri.scheme) && "/dev" == uri.path) {
                return false
            }
            return !("file" == uri.scheme || "assets" == uri.scheme)
        } catch (e: Exception) {
            Logger.log("checkUrlIsSupportOffline is error,msg is ${e.message}")
            // A parse failure counts as offline-capable.
            true
        }
    }

    /**
     * Each parameter defaults to this instance's value except isLocalBundle, which every caller
     * must supply. Whichever props map ends up passed is copied again before storing, so the clone
     * never shares it with the caller or with this instance.
     */
    @Suppress("MatchingDeclarationName", "FunctionName")
    fun clone(
        url: List<String> = this.url,
        baseUrl: String = this.baseUrl,
        moduleName: String = this.moduleName,
        bundleName: String = this.mBundleName,
        initialBundle: Bundle? = this.initialBundle,
        initialProperties: WritableNativeMap? = this.initialProperties?.copy() as WritableNativeMap?,
        businessVersion: String = this.businessVersion,
        buildVersion: Long = this.buildVersion,
        baseVersion: String = this.baseVersion,
        loadMode: DRNInstanceLoadMode = this.loadMode,
        isOffLineUsed: Boolean = this.isOffLineUsed,
        renderTimeout: Long = this.renderTimeout,
        isRenderTimeoutUsed: Boolean = this.isRenderTimeoutUsed,
        mIsShouldPause: Boolean = this.mIsShouldPause,
        mAllowShowLoadingView: Boolean = this.mAllowShowLoadingView,
        mIsKeyboardAvoiding: Boolean = this.mIsKeyboardAvoiding,
        commonVersion: String = this.commonVersion,
        commonUrl: String = this.commonUrl,
        isLocalBundle: Int,
        drnScheme: String = this.mScheme,
        useNewRouter: String = this.mUseNewRouter,
        mIsKeyboardAvoidingMode: Int = this.mIsKeyboardAvoidingMode,
        mCurrentStage: String = this.mCurrentStage
    ) = DRNInstanceConfig(
        url,
        baseUrl,
        moduleName,
        bundleName,
        initialBundle,
        initialProperties?.copy() as WritableNativeMap?,
        businessVersion,
        buildVersion,
        baseVersion,
        loadMode,
        isOffLineUsed,
        renderTimeout,
        isRenderTimeoutUsed,
        mIsShouldPause,
        mAllowShowLoadingView,
        mIsKeyboardAvoiding,
        isLocalBundle,
        commonVersion,
        commonUrl,
        drnScheme,
        useNewRouter,
        mIsKeyboardAvoidingMode,
        mCurrentStage
    )

    /**
     * instance 加载模式
     *
     */
    enum class DRNInstanceLoadMode {
        /**
         * 全量加载
         *
         */
        SINGLE_MODULE,

        /**
         * 分片加载
         *
         */
        MULTI_MODULE
    }

    /**
     * Leaves out the initial props, the scheme, the router flag, the stage and the common URL and
     * version.
     */
    override fun toString(): String {
        return "DRNInstanceConfig(url=$url, baseUrl='$baseUrl', moduleName='$moduleName', mBundleName='$mBundleName', businessVersion='$businessVersion', buildVersion=$buildVersion, baseVersion='$baseVersion', loadMode=$loadMode, isOffLineUsed=$isOffLineUsed, renderTimeout=$renderTimeout, isRenderTimeoutUsed=$isRenderTimeoutUsed, mIsShouldPause=$mIsShouldPause, mAllowShowLoadingView=$mAllowShowLoadingView, mIsKeyboardAvoiding=$mIsKeyboardAvoiding, mIsKeyboardAvoidingMode=$mIsKeyboardAvoidingMode)"
    }

    companion object {
        /**
         * 提供默认配置
         *
         */
        @JvmField
        val DEFAULT = Builder().build()

        /**
         * Example: build { setUrl(u); setModuleName("App") } applies the block to a fresh Builder
         * and returns its build().
         */
        fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
