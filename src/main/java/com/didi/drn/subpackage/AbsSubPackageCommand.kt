/*
 * Base for sub-package commands called from React Native. executeCommand checks the request, fills
 * in the bundle identity and the limits, then hands off to the abstract execute that subclasses
 * implement. The bundle identity comes from the React host resolved for the calling context, while
 * subPackageName, timeout and retryCount come from the JS params. Each early failure rejects the
 * promise with code -10001 and never reaches execute. trackSubPackage is the shared reporting
 * helper that subclasses call around their work.
 */
package com.didi.drn.subpackage

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.util.Logger
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

abstract class AbsSubPackageCommand : AbsTurboModuleCommand() {

    /**
     * Receives an already checked request: subTimeOut is always positive, 10000 by default, and
     * subRetryCount is always within 0..3.
     */
    abstract fun execute(
        reactContext: ReactApplicationContext,
        params: DRNSubPackageParam,
        subTimeOut: Long,
        subRetryCount: Int,
        promise: Promise?
    )

    private val logTag: String = "AbsSubPackageCommand"

    companion object {
    }

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        // The host pool maps the calling React context to its host. A null result, or a host
        // without a bundle key, ends in the same -10001 rejection.
        val delegate = DRNEngine.sReactHostPool.resolveReactHost(reactContext)
        // A null params map yields an empty name, which is rejected just below.
        val subPackageStr = params?.getString("subPackageName") ?: ""
        if (subPackageStr.isEmpty()) {
            Logger.log(logTag, "loadTrunk failed,subPackageStr is empty")
            reject(promise, "-10001", "loadTrunk failed,subPackageStr is empty")
            return
        }
        if (delegate != null) { //检测是否解析到对应的容器
            val bundleKey = delegate.getBundleKey()
            if (bundleKey != null) {
                val bundleName = bundleKey.bundleName
                val bizVersion = bundleKey.bizVersion
                val buildVersion = bundleKey.buildVersion
                Logger.log(logTag, "loadTrunk BundleKey is $bundleKey")

                //封装 DRNSubPackageParam
                val drnSubPackageParam = DRNSubPackageParam(
                    bundleName,
                    bizVersion.toString(),
                    buildVersion,
                    subPackageStr
                )

                // The JS number arrives as a double and is truncated, e.g. 2500.9 becomes 2500. A
                // missing or null timeout, or a read that throws, gives -1.
                val rawTimeout = try {
                    if (params != null && params.hasKey("timeout") && !params.isNull("timeout")) {
                        params.getDouble("timeout").toLong()
                    } else {
                        -1L
                    }
                } catch (e: Exception) {
                    Logger.log(logTag, "parseTimeout called key: timeout, error: ${e.message}")
                    -1L
                }

                // 仅 rawTimeout > 0 时使用，否则保持默认值
                val subTimeOut: Long = if (rawTimeout > 0) {
                    rawTimeout
                } else {
                    10000L
                }

                // A missing, null or unreadable retryCount counts as no retries.
                val rawRetry = try {
                    if (params != null && params.hasKey("retryCount") && !params.isNull("retryCount")) {
                        params.getInt("retryCount")
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    Logger.log(
                        logTag,
                        "parseRetryCount called key: retryCount, error: ${e.message}"
                    )
                    0
                }

                // Clamped, e.g. 5 becomes 3 and -2 becomes 0.
                val subRetryCount = rawRetry.coerceIn(0, 3)

                Logger.log(
                    logTag,
                    "$subPackageStr,rawTimeout:$rawTimeout,subTimeOut:$subTimeOut,rawRetry:$rawRetry,subRetryCount:$subRetryCount"
                )

                execute(
                    reactContext,
                    drnSubPackageParam,
                    subTimeOut,
                    subRetryCount,
                    promise
                )
            } else {
                reject(
                    promise,
                    "-10001",
                    "loadTrunk failed,getBundleKey is null"
                )
            }

        } else {
            reject(
                promise,
                "-10001",
                "loadTrunk failed,getBundleKey is null"
            )
        }

    }


    /**
     * A null promise makes this a no-op, so callers need not check for one.
     */
    internal fun reject(promise: Promise?, code: String, message: String) {
        promise?.reject(code, message)
    }

    /**
     * 埋点功能
     *
     * @param subPackageEvent 打点
     * @param subPackageType 分包的类型
     * @param drnResult 结果，true 为成功，false 为失败，null 时不上报
     * @param isRetry 是否重试
     */
    fun DRNSubPackageParam.trackSubPackage(
        subPackageEvent: SubPackageEvent,
        subPackageType: SubPackageType,
        drnResult: Boolean? = null,
        isRetry: Boolean = false,
    ) {
        // Nothing is reported unless the toggle's allow() returns true.
        val isAllow = Apollo.getToggle("switch_drn_subpackage_track_sampled", false).allow()
        if (!isAllow) {
            Logger.log(logTag, "trackSubPackage, toggle is false, return")
            return
        }

        val map = mutableMapOf<String, Any>()

        map["drn_bundle_name"] = bundleName
        map["drn_subpackage_name"] = subPackageName
        map["drn_method"] = subPackageType.type
        map["drn_event"] = subPackageEvent.event
        // Flags are sent as the strings 1 or 0 and success or fail. drn_result is left out
        // entirely for a null result, which is how start and failure-reason events are reported.
        map["drn_is_retry"] = if (isRetry) "1" else "0"
        if (drnResult != null) {
            map["drn_result"] = if (drnResult) "success" else "fail"
        }

        Omega.trackEvent("tech_drn_subpackage_trace", map)
    }


}
