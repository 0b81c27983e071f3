/*
 * Resolves a bundle name to bundle files on disk through DRNBundleManager and reports the outcome
 * to a listener. Both findOfflineBundle overloads settle an attempt id and funnel into
 * findBundleFromManagerModule. The config overload is a full load that builds a new
 * DRNInstanceConfig pointing at the resolved files, while the name-only overload is a preload that
 * only reports file paths. Fonts shipped with the bundle are registered with ReactFontManager in
 * both modes. A non-success status, an empty result or an exception thrown by the lookup call is
 * reported through listener.onError.
 */
package com.didi.drn.offline

import android.graphics.Typeface
import com.didi.drn.DRNEngine
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.util.Logger
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.model.Dependency
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.common.assets.ReactFontManager
import java.util.concurrent.atomic.AtomicLong

object DRNOfflineBundleProcessor {
    private val logTag = "DRNOfflineBundleProcess"
    /**
     * Shared counter; incrementAndGet makes ids start at 1 and stay distinct across threads.
     */
    private val attemptIdGenerator = AtomicLong(0L)

    internal fun nextAttemptId(): Long = attemptIdGenerator.incrementAndGet()

    interface LoadDRNOfflinePkgListener {
        fun onSuccess(config: DRNInstanceConfig, data: DrnBundleMeta?)

        fun onError(errorCode: Int, errorMsg: String, errorTitle: String)

        // Default no-op, so listeners used only for full loads need not implement it.
        fun onPreLoadSuccess(urls: List<String>, data: DrnBundleMeta?) {
        }
    }

    internal fun findOfflineBundle(
        originConfig: DRNInstanceConfig,
        traceId: String = "",
        attemptId: Long = 0L,
        listener: LoadDRNOfflinePkgListener,
    ) {
        // Zero or negative means the caller supplied no id, so a fresh one is drawn; for example,
        // attemptId 0 with the counter at 4 yields 5.
        val finalAttemptId = if (attemptId <= 0L) nextAttemptId() else attemptId
        findBundleFromManagerModule(false, originConfig.mBundleName, originConfig, listener, traceId, finalAttemptId)
    }

    internal fun findOfflineBundle(
        mBundleName: String,
        traceId: String = "",
        attemptId: Long = 0L,
        listener: LoadDRNOfflinePkgListener,
    ) {
        val finalAttemptId = if (attemptId <= 0L) nextAttemptId() else attemptId
        // A null config together with isPreload true makes the lookup report paths instead of
        // building a config.
        findBundleFromManagerModule(true, mBundleName, null, listener, traceId, finalAttemptId)
    }

    private fun findBundleFromManagerModule(
        isPreload: Boolean,
        bundleName: String,
        config: DRNInstanceConfig?,
        listener: LoadDRNOfflinePkgListener,
        traceId: String,
        attemptId: Long,
    ) {
        // Both values come from the caller's initial properties; in a preload there is no config,
        // so both are empty strings.
        var drnBundleMinVersion = config?.initialProperties?.getString("drnBundleMinVersion") ?: ""
        val localDevBundle = config?.initialProperties?.getString("localDevBundle") ?: ""
        // The whole string must be three numeric parts, such as 1.2.3; a value like 1.2 or
        // 1.2.3-beta is logged and replaced by an empty string.
        if (drnBundleMinVersion.isNotEmpty() && !"""\d+(\.\d+){2}""".toRegex()
                .matches(drnBundleMinVersion)
        ) {
            Logger.log(logTag, "drnBundleMinVersion格式错误，值为: $drnBundleMinVersion")
            drnBundleMinVersion = ""
        }
        Logger.log(
            logTag,
            "findFromBundleManagerModule begin ...，BundleName is $bundleName,drnBundleMinVersion is $drnBundleMinVersion,localDevBundle is $localDevBundle"
        )
        try {
            DRNBundleManager.getBundleWithTrace(
                bundleName,
                drnBundleMinVersion,
                localDevBundle,
                traceId,
                attemptId
            ) { drnBundleResult ->
                if (drnBundleResult.code != GetBundleStatus.Success.code) {
                    // Any status other than Success is forwarded with the manager's own code,
                    // message and title.
                    listener.onError(
                        drnBundleResult.code,
                        drnBundleResult.message,
                        drnBundleResult.errorTitle
                    )
                } else {
                    val bundleMeta = drnBundleResult.data
                    if (bundleMeta != null) {
                        // These two dependencies feed baseUrl, baseVersion, commonUrl and
                        // commonVersion; when either is absent its URL becomes empty and its
                        // version falls back to the existing config value.
                        val baseBundle: Dependency? =
                            bundleMeta.dependencies.firstOrNull { it.bundleName == "drn-base" }
                        val thirdPartyBase: Dependency? =
                            bundleMeta.dependencies.firstOrNull { it.bundleName == "drn-base-dependency-third-party" }
                        // URL order is every dependency except drn-base, in declared order,
                        // followed by every moduleMap entry; the drn-base path travels separately
                        // as baseUrl, while the third-party dependency appears both here and in
                        // commonUrl.
                        val bundleUrls = mutableListOf<String>().apply {
                            bundleMeta.dependencies.forEach {
                                if (it.bundleName != "drn-base") {
                                    add(it.absolutePath)
                                }
                            }
                            bundleMeta.moduleMap.forEach { add(it.absolutePath) }
                        }
                        bundleMeta.fonts.forEach {
                            Logger.log(logTag, "setTypeface ...，FontName is ${it.name}")
                            // Each font is registered under its bundle font name, using the style
                            // read from the font file itself.
                            val tf = Typeface.createFromFile(it.absolutePath)
                            ReactFontManager
                                .getInstance()
                                .setTypeface(it.name, tf.style, tf)
                        }
                        if (!isPreload) {
                            // Starts from copy() of the caller's initial properties, or an empty
                            // native map when there are none; DRNBundleDir is added only when
                            // DRNEngine.application is set.
                            val args = config?.initialProperties?.copy() as WritableNativeMap?
                                ?: Arguments.makeNativeMap(emptyMap<String, Any?>())
                            DRNEngine.application?.let {
                                args.putString("DRNBundleDir", DRNBundleManager.getBundlesPath(it))
                            }
                            // clone keeps the caller's other settings and swaps in the resolved
                            // locations and versions; isLocalBundle is stored as 1 or 0.
                            val drnInstanceConfig = config?.clone(
                                url = bundleUrls,
                                baseUrl = baseBundle?.absolutePath ?: "",
                                initialProperties = args,
                                baseVersion = baseBundle?.version ?: config.baseVersion,
                                businessVersion = bundleMeta.version,
                                buildVersion = bundleMeta.buildMeta.buildVersion,
                                isLocalBundle = if (bundleMeta.extraInfo.isLocal) 1 else 0,
                                commonUrl = thirdPartyBase?.absolutePath ?: "",
                                commonVersion = thirdPartyBase?.version ?: config
                                    .commonVersion,
                            )
                            Logger.log(logTag, "find From BundleManagerModule, hit  ... $drnInstanceConfig")
                            // clone on a null config yields null, which is reported as error -3000
                            // rather than success.
                            if (drnInstanceConfig != null) {
                                listener.onSuccess(drnInstanceConfig, bundleMeta)
                            } else {
                                listener.onError(
                                    -3000,
                                    "find From BundleManagerModule DRNInstanceConfig is empty",
                                    "DRN引擎错误（DRNInstanceConfig为空）"
                                )
                            }
                        } else {
                            bundleUrls.forEach {
                                Logger.log(logTag, "preload find From BundleManagerModule, hit  ... $it")
                            }
                            // Preload ends here: no config is built, and only the URL list and
                            // metadata are reported.
                            listener.onPreLoadSuccess(bundleUrls, bundleMeta)
                        }
                    } else {
                        listener.onError(
                            -3000,
                            "Drn Bundle Result is empty",
                            "DRN引擎错误（DRNBundleResult为空）"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from the lookup call are mapped to code -3000 with the exception's
            // message, or an empty message when it has none.
            listener.onError(
                -3000,
                e.message ?: "",
                "DRN引擎错误（DRNBundleManager加载离线包发生错误）"
            )
        }
    }
}
