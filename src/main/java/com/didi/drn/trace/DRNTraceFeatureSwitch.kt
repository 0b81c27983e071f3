/*
 * Resolves the trace feature flags and the bundle allowlist. Each boolean check goes through
 * readSwitch. It uses the injected test Reader when one is set. Otherwise it reads an integer
 * experiment parameter under one shared toggle through DRNEngine.traceImpl. Resolved values are
 * cached per source and field, so a log line is written only when a value first appears or
 * changes. Read failures are caught and logged, and turn into false (or an empty allowlist), so
 * callers never get an exception.
 */
package com.didi.drn.trace

import androidx.annotation.VisibleForTesting
import com.didi.drn.DRNEngine
import com.didi.drn.util.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * DRN 链路追踪功能开关。开关值从 Apollo 实验参数读取。
 *
 * - 实验参数值为 1：返回 true；
 * - 其他值 / Apollo 读取异常：返回 false。
 *
 * 测试接入约定：通过 [TestSupport.replaceReader] 替换读取来源。
 */
object DRNTraceFeatureSwitch {

    // 测试注入点：持有替换后的 reader；当且仅当非 null 时短接下游真实读取。
    // 仅经 [TestSupport.replaceReader] 修改。
    @Volatile
    private var reader: TestSupport.Reader? = null

    // 对测试暴露替换读取来源的入口。
    @VisibleForTesting
    internal object TestSupport {

        /**
         * 测试注入的读取来源。
         */
        interface Reader {
            fun isContextEnabled(): Boolean
            fun isAssemblerEnabled(): Boolean
            fun isHermesHookEnabled(): Boolean
            /**
             * Defaults to false, so test readers that do not override it leave the bundle manager
             * switch off.
             */
            fun isBundleManagerEnabled(): Boolean = false
            fun isRnMarkerEnabled(): Boolean
            fun getBundleAllowlist(): String
        }

        // 替换读取来源，返回替换前的 reader。
        fun replaceReader(replacement: Reader?): Reader? {
            // Returns the previous reader so a test can restore it by passing that value back
            // afterwards.
            val current = reader
            reader = replacement
            return current
        }
    }

    // 按 source:field 记录上次的开关值，值未变化时不重复打印日志。
    private val resolvedSwitches = ConcurrentHashMap<String, Boolean>()

    /**
     * The string is both the experiment parameter key and the cache key suffix. For example, a raw
     * value of 1 gives true, while 0 or 2 gives false.
     */
    fun isContextEnabled(): Boolean = readSwitch("context_enabled") { it.isContextEnabled() }

    fun isAssemblerEnabled(): Boolean = readSwitch("assembler_enabled") { it.isAssemblerEnabled() }

    fun isHermesHookEnabled(): Boolean = readSwitch("hermes_hook_enabled") { it.isHermesHookEnabled() }


    fun isBundleManagerEnabled(): Boolean = readSwitch("bundle_manager_enabled") { it.isBundleManagerEnabled() }


    fun isRnMarkerEnabled(): Boolean = readSwitch("rn_marker_enabled") { it.isRnMarkerEnabled() }

    // 读取 bundle 名配置；读取失败时返回空串。
    fun getBundleAllowlist(): String {
        // Reading the volatile field once into a local keeps a concurrent replaceReader(null) from
        // nulling it between the check and the call.
        val testReader = reader
        // Test values are returned directly here, without the caching and change logging that
        // readSwitch applies.
        if (testReader != null) return testReader.getBundleAllowlist()
        return runCatching {
            DRNEngine.traceImpl.getApolloExperimentStringValue(APOLLO_FEATURE_TOGGLE, "bundle_name", "")
        }.onFailure {
            Logger.log(TAG, "read switch failed toggle=$APOLLO_FEATURE_TOGGLE field=bundle_name default= reason=${it.message}")
        }.getOrDefault("")
    }

    // 优先使用测试注入的 reader；否则读取 Apollo 实验参数，值为 1 视为开启。
    // 读取异常时打印原因并返回默认 false，异常不向调用方传播。
    private fun readSwitch(field: String, fromReader: (TestSupport.Reader) -> Boolean): Boolean {
        // Reads the field once into a local for the same reason as in getBundleAllowlist.
        val testReader = reader
        if (testReader != null) {
            val resolved = fromReader(testReader)
            recordSwitchValue(field = field, resolved = resolved, source = "test", rawValue = null)
            return resolved
        }
        return runCatching {
            val rawValue = DRNEngine.traceImpl.getApolloExperimentIntValue(APOLLO_FEATURE_TOGGLE, field, 0)
            // Only exactly 1 enables a switch. The default 0, returned when the toggle is not
            // allowed, resolves to false.
            val resolved = rawValue == 1
            recordSwitchValue(field = field, resolved = resolved, source = "apollo", rawValue = rawValue)
            resolved
        }.onFailure {
            // On failure recordSwitchValue is not called, so the cache keeps the last successfully
            // resolved value for this field.
            Logger.log(TAG, "read switch failed toggle=$APOLLO_FEATURE_TOGGLE field=$field default=false reason=${it.message}")
        }.getOrDefault(false)
    }

    private fun recordSwitchValue(field: String, resolved: Boolean, source: String, rawValue: Int?) {
        // The source prefix keeps test and Apollo values apart, so one source's value never
        // suppresses a log line for the other.
        val cacheKey = "$source:$field"
        val previous = resolvedSwitches.put(cacheKey, resolved)
        // put returns the prior value, or null on the first read. For example, true then true logs
        // once, and a later false logs again.
        if (previous == resolved) return
        Logger.log(
            TAG,
            "switch value source=$source toggle=$APOLLO_FEATURE_TOGGLE field=$field raw=${rawValue ?: "n/a"} default=false resolved=$resolved"
        )
    }

    private const val TAG = "DRNTraceFeatureSwitch"
    private const val APOLLO_FEATURE_TOGGLE = "drn_trace_switch"
}
