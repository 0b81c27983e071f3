/*
 * Translates bundle trace events into DRN business markers, but only while both the global trace
 * switch and the bundle-manager switch are on. report checks isEnabled, merges the event's own
 * fields with the context fields into one payload, and logs a single marker. If building the
 * payload throws, it logs the exception, emits a diagnostic, and returns without a marker, so the
 * failure never reaches the bundle download or load caller.
 */
package com.didi.drn.trace.bundle

import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.didi.drn.download.pkg.trace.IBundleTraceReporter
import com.didi.drn.trace.DRNTraceFeatureSwitch
import com.didi.drn.trace.context.DRNTraceContextManager
import com.didi.drn.trace.marker.DRNBusinessMarker
import com.didi.drn.util.Logger

/**
 * DRN-sdk-android 的 Bundle trace 适配出口。
 *
 * 边界：
 * - 本类只把 IBundleTraceReporter 事件翻译为 DRN Trace marker；
 * - 不下载、不解压、不暴露 bundle 文件路径；
 * - 不参与 native / jsbundle 真实加载策略；
 * - 不在构造器中 touch Trace 相关类。
 */
public class DRNSdkBundleTraceReporter : IBundleTraceReporter {

    override fun isEnabled(): Boolean {
        // Trace 总开关关闭后，直接返回。
        if (!DRNTraceContextManager.isEnabled()) return false
        // bundleManagerTraceEnabled 为 false 时静默 noop，不影响基础 bundle 下载 / 加载。
        return DRNTraceFeatureSwitch.isBundleManagerEnabled()
    }

    override fun report(context: BundleTraceContext, event: BundleTraceEvent) {
        // Both switches are read again on every report, so markers follow whatever state the
        // switches are in at call time.
        if (!isEnabled()) return

        // 任何 payload 构造异常都不得中断 bundle 加载主流程。
        // 只打印异常类名与 message，不打印 stack。
        val payload = try {
            buildPayload(context, event)
        } catch (thrown: Throwable) {
            Logger.log(
                "DRNSdkBundleTraceReporter",
                "buildPayload failed marker=" + event.markerBaseName +
                    " action=" + event.action + ": " +
                    thrown.javaClass.simpleName + " " + thrown.message,
            )
            try {
                // An empty traceId is passed as null. The nested try keeps a failing diagnostic
                // call from escaping out of the catch block.
                DRNBusinessMarker.diagnostic(
                    context.traceId.takeIf { it.isNotEmpty() },
                    "BUNDLE_BRIDGE_PAYLOAD_FAILED:" +
                        event.markerBaseName + "_" + event.action,
                )
            } catch (swallow: Throwable) {
                // 业务路径绝不因为 diagnostic 自身失败而阻塞。
            }
            // No marker is logged when the payload cannot be built, so a marker never goes out
            // with a partial payload.
            return
        }

        // The six known actions pass through unchanged, while "POINT" and any unknown value become
        // "", for example "RETRY" gives "". An empty diagnosticCode is sent as null.
        DRNBusinessMarker.log(
            traceId = context.traceId,
            baseName = event.markerBaseName,
            action = when (event.action) {
                "START" -> "START"
                "END" -> "END"
                "FAIL" -> "FAIL"
                "SKIP" -> "SKIP"
                "TIMEOUT" -> "TIMEOUT"
                "CANCEL" -> "CANCEL"
                "POINT" -> ""
                else -> ""
            },
            diagnosticCode = event.diagnosticCode.ifEmpty { null },
            payload = payload,
        )
    }

    internal companion object {
        /**
         * 构造上报 payload：把 event 自带的扁平字段直接搬过来，再合并 context 上下文。
         * 注意约束：
         * - 不得放 localPath / rootPath / file path；
         * - 不得放 headers / token / uid / 请求体；
         * - attempt_id 放进 payload。
         */
        internal fun buildPayload(
            context: BundleTraceContext,
            event: BundleTraceEvent,
        ): LinkedHashMap<String, Any?> {
            val payload = LinkedHashMap<String, Any?>(event.payload.size + 8)
            // 先放入事件自带字段。
            payload.putAll(event.payload)
            // 上下文字段覆盖同名的事件字段。
            payload["attempt_id"] = context.attemptId
            payload["bundle_name"] = context.bundleName
            payload["bundle_version"] = context.bundleVersion
            payload["build_version"] = context.buildVersion
            payload["bundle_trace_source"] = context.source
            payload["is_local"] = context.isLocal
            // An empty value removes the key instead of leaving it unset, so a sub_package_name
            // supplied by the event never survives when the context has none.
            if (context.subPackageName.isNotEmpty()) {
                payload["sub_package_name"] = context.subPackageName
            } else {
                payload.remove("sub_package_name")
            }
            if (context.bundleRole.isNotEmpty()) {
                payload["bundle_role"] = context.bundleRole
            } else {
                payload.remove("bundle_role")
            }
            payload["retry_count"] = context.retryCount
            // A negative cacheHit, such as -1, adds nothing, so the key is absent unless the event
            // itself supplied cache_hit.
            if (context.cacheHit >= 0) {
                payload["cache_hit"] = context.cacheHit
            }
            return payload
        }
    }
}
