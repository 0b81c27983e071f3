/*
 * Holds the cached switches for two independent trace reports: the funnel report and the error
 * report, each with an on/off flag and a set of allowed names. refreshFromApollo calls the two
 * replaceable config readers, turns each comma-separated raw string into a set and stores the
 * results in @Volatile fields, so threads reading them see the latest refresh. A failure in one
 * reader does not stop the other from refreshing. Each config is logged only when its enabled flag
 * or raw string changes. resetForTests restores every field and reader to its initial value.
 */
package com.didi.drn.trace.reporter

import androidx.annotation.VisibleForTesting
import com.didi.drn.DRNEngine
import com.didi.drn.trace.DRNTraceFeatureSwitch
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.util.Logger

/**
 * 漏斗上报总舱闸（funnel）+ 错误上报独立开关（error）+ 漏斗页面白名单。
 *
 * - funnel：由 DRNTraceFeatureSwitch 的 bundle 白名单决定，白名单非空即允许上报。
 * - error：由 switch_drn_error_report 独立控制，白名单取自其 bundle_name 参数。
 */
object DRNTraceReportConfig {

    /**
     * Stays false until a refresh succeeds, so nothing is reported before the first
     * refreshFromApollo call.
     */
    @Volatile
    var funnelEnabled: Boolean = false
        internal set

    @Volatile
    var errorEnabled: Boolean = false
        internal set

    /**
     * The last logged values for each config; null means nothing has been logged yet, so the first
     * refresh always logs.
     */
    @Volatile
    private var loggedFunnelEnabled: Boolean? = null

    @Volatile
    private var loggedFunnelAllowlistRaw: String? = null

    @Volatile
    private var loggedErrorEnabled: Boolean? = null

    @Volatile
    private var loggedErrorAllowlistRaw: String? = null

    /**
     * Holds trimmed, non-blank entries from the funnel raw string; the set is empty when that
     * string is empty.
     */
    @Volatile
    var funnelPageAllowlist: Set<String> = emptySet()
        internal set

    @Volatile
    var errorBundleAllowlist: Set<String> = emptySet()
        internal set

    /**
     * Apollo 开关读取入口，默认转发到 DRNTraceImpl().getApolloStatus，可替换。
     */
    @VisibleForTesting
    internal var apolloReader: (String, Boolean) -> Boolean = { key, default ->
        DRNTraceImpl().getApolloStatus(key, default)
    }

    /**
     * Apollo int 参数读取入口，默认调 `DRNTraceImpl.getApolloExperimentIntValue`，可替换。
     */
    @VisibleForTesting
    internal var apolloIntReader: (String, String, Int) -> Int = { toggle, param, default ->
        DRNTraceImpl().getApolloExperimentIntValue(toggle, param, default)
    }

    /**
     * Apollo string 参数读取入口，默认调 `DRNTraceImpl.getApolloExperimentStringValue`，可替换。
     */
    @VisibleForTesting
    internal var apolloStringReader: (String, String, String) -> String = { toggle, param, default ->
        DRNTraceImpl().getApolloExperimentStringValue(toggle, param, default)
    }

    /**
     * 可在测试里 override，默认走 DRNTraceFeatureSwitch。
     * 返回 funnel 配置 Pair(enabled, allowlistRaw)。
     */
    @VisibleForTesting
    internal var funnelConfigReader: () -> Pair<Boolean, String> = {
        val allowlist = DRNTraceFeatureSwitch.getBundleAllowlist()
        Pair(allowlist.isNotEmpty(), allowlist)
    }

    /**
     * 可在测试里 override，默认走 switch_drn_error_report。
     * 返回 error 配置 Pair(enabled, allowlistRaw)。
     */
    @VisibleForTesting
    internal var errorConfigReader: () -> Pair<Boolean, String> = {
        val enabled = DRNEngine.traceImpl.getApolloStatus(KEY_APOLLO_ERROR_TOGGLE, false)
        val allowlist = if (enabled) {
            // The bundle_name parameter is read only when the toggle is on; when it is off, the
            // raw string is "" and errorBundleAllowlist becomes empty.
            DRNEngine.traceImpl.getApolloExperimentStringValue(
                KEY_APOLLO_ERROR_TOGGLE,
                KEY_APOLLO_ERROR_BUNDLE_PARAM,
                ""
            )
        } else {
            ""
        }
        Pair(enabled, allowlist)
    }

    private fun logFunnelConfig(enabled: Boolean, allowlistRaw: String, allowlist: Set<String>) {
        // This skips logging when neither value has changed. A second refresh with (true, "a,b")
        // writes nothing, but (true, "a, b") logs again: the raw string differs even though the
        // parsed set is the same.
        if (loggedFunnelEnabled == enabled && loggedFunnelAllowlistRaw == allowlistRaw) {
            return
        }
        loggedFunnelEnabled = enabled
        loggedFunnelAllowlistRaw = allowlistRaw
        Logger.log(
            TAG,
            "funnel config toggle=drn_trace_switch " +
                "enabled=$enabled allowlistRaw=$allowlistRaw allowlistSize=${allowlist.size} " +
                "allowlist=$allowlist"
        )
    }

    private fun logErrorConfig(enabled: Boolean, allowlistRaw: String, allowlist: Set<String>) {
        if (loggedErrorEnabled == enabled && loggedErrorAllowlistRaw == allowlistRaw) {
            return
        }
        loggedErrorEnabled = enabled
        loggedErrorAllowlistRaw = allowlistRaw
        Logger.log(
            TAG,
            "error config toggle=$KEY_APOLLO_ERROR_TOGGLE enabled=$enabled " +
                "allowlistRaw=$allowlistRaw allowlistSize=${allowlist.size} allowlist=$allowlist"
        )
    }

    /**
     * 从两套配置刷新本地总舱闸缓存（funnel + error 独立）。
     * - funnel：读 funnelConfigReader；
     * - error ：读 errorConfigReader（switch_drn_error_report）。
     * 单路异常不影响另一路生效。
     */
    fun refreshFromApollo() {
        try {
            // With the default reader, funnelOn is true exactly when the raw allowlist string is
            // non-empty.
            val (funnelOn, funnelAllowRaw) = funnelConfigReader()
            funnelEnabled = funnelOn
            // Example: " a, ,b ,a" splits and trims to "a", "", "b", "a"; dropping blanks and
            // removing duplicates gives {"a","b"}.
            funnelPageAllowlist = if (funnelAllowRaw.isNotEmpty()) {
                funnelAllowRaw.split(",")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .toSet()
            } else {
                emptySet()
            }
            logFunnelConfig(funnelOn, funnelAllowRaw, funnelPageAllowlist)
        } catch (e: Throwable) {
            Logger.e(TAG, "refreshFromApollo failed: ${e.message}")
        }

        try {
            // The error config refreshes separately, so a funnel failure above cannot leave it
            // stale.
            val (errorOn, errorAllowRaw) = errorConfigReader()
            errorEnabled = errorOn
            // This is parsed the same way as the funnel list: comma-split, trimmed, blanks
            // dropped, duplicates merged.
            errorBundleAllowlist = if (errorAllowRaw.isNotEmpty()) {
                errorAllowRaw.split(",")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .toSet()
            } else {
                emptySet()
            }
            logErrorConfig(errorOn, errorAllowRaw, errorBundleAllowlist)
        } catch (e: Throwable) {
            Logger.e(TAG, "refreshErrorConfig failed: ${e.message}")
        }
    }

    @VisibleForTesting
    internal fun resetForTests() {
        funnelEnabled = false
        funnelPageAllowlist = emptySet()
        errorEnabled = false
        errorBundleAllowlist = emptySet()
        // Clearing the logged markers makes the next refresh log both configs again.
        loggedFunnelEnabled = null
        loggedFunnelAllowlistRaw = null
        loggedErrorEnabled = null
        loggedErrorAllowlistRaw = null
        // These lambdas repeat the field initializers. Keep the two copies identical, or a test
        // that has run will leave the object behaving differently from a fresh one.
        funnelConfigReader = {
            val allowlist = DRNTraceFeatureSwitch.getBundleAllowlist()
            Pair(allowlist.isNotEmpty(), allowlist)
        }
        errorConfigReader = {
            val enabled = DRNEngine.traceImpl.getApolloStatus(KEY_APOLLO_ERROR_TOGGLE, false)
            val allowlist = if (enabled) {
                DRNEngine.traceImpl.getApolloExperimentStringValue(
                    KEY_APOLLO_ERROR_TOGGLE,
                    KEY_APOLLO_ERROR_BUNDLE_PARAM,
                    ""
                )
            } else {
                ""
            }
            Pair(enabled, allowlist)
        }
        apolloReader = { key, default -> DRNTraceImpl().getApolloStatus(key, default) }
        apolloIntReader = { toggle, param, default ->
            DRNTraceImpl().getApolloExperimentIntValue(toggle, param, default)
        }
        apolloStringReader = { toggle, param, default ->
            DRNTraceImpl().getApolloExperimentStringValue(toggle, param, default)
        }
    }

    private const val TAG = "DRNTraceReportConfig"

    /**
     * This key is used both to read the toggle state and to read the bundle_name parameter under
     * it.
     */
    private const val KEY_APOLLO_ERROR_TOGGLE = "switch_drn_error_report"

    private const val KEY_APOLLO_ERROR_BUNDLE_PARAM = "bundle_name"
}
