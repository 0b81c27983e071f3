/*
 * Builds crash-protection telemetry events and sends them through Omega under one fixed event
 * name. Each strategy helper fixes a module name and forwards to trackEvent, which copies only the
 * non-empty arguments into a short-keyed parameter map. The constants give callers shared module,
 * event and status values.
 */
package com.didi.soda.protection.track

import android.text.TextUtils
import com.didichuxing.omega.sdk.Omega

object Tracker {
    const val MN_APOLLO_DG = "apollo_dg"    //模块名:服务端降级策略
    const val MN_INTERCEPTOR = "interceptor"

    const val EN_HIT = "hit"
    const val EN_EXEC = "exec"
    const val EN_RESET = "reset"
    const val EN_DG = "downgrade"

    //SUCCESS STATUS
    const val SUCCESS = "1"

    //SAFE MODE
    const val CANCEL = "0"
    /**
     * CANCEL and CONFIRM reuse the same strings as SUCCESS, so what "1" means depends on which
     * parameter it is passed in.
     */
    const val CONFIRM = "1"

    /**
     * 埋点
     *
     * @param moduleName    模块名（策略名）
     * @param errorName     事件名（描述哪一个事件流程）
     * @param errorType     事件属性Key.
     * @param errorMsg      事件属性Value.
     */
    fun trackEvent(moduleName: String, errorName: String = "", errorType: String? = "", errorMsg: String? = "") {
        // Keys mn, en, et and em hold module, event, attribute key and attribute value. Any null
        // or empty argument is left out, so a call with only a module name sends a one-entry map.
        val params: MutableMap<String, Any?> = HashMap()
        if (!TextUtils.isEmpty(moduleName)) {
            params["mn"] = moduleName
        }
        if (!TextUtils.isEmpty(errorName)) {
            params["en"] = errorName
        }
        if (!TextUtils.isEmpty(errorType)) {
            params["et"] = errorType
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            params["em"] = errorMsg
        }
        // Every module reports under this same Omega event name, so modules are told apart only by
        // the mn parameter.
        Omega.trackEvent("tech_sailling_crash_protection", params)
    }

    /**
     * 保护模式
     */
    fun trackSPEvent(errorName: String = "", errorType: String? = "", errorMsg: String? = "") {
        trackEvent("sp_strategy", errorName, errorType, errorMsg)
    }

    /**
     * 服务端降级
     */
    fun trackCountDGEvent(errorName: String = "", errorType: String? = "", errorMsg: String? = "") {
        trackEvent("count_dg_strategy", errorName, errorType, errorMsg)
    }

    /**
     * 安全模式APM
     */
    fun trackSafeModeEvent(errorName: String = "", errorType: String? = "", errorMsg: String? = "") {
        trackEvent("sm_dg_strategy", errorName, errorType, errorMsg)
    }

    /**
     * 安全模式UI
     */
    fun trackSafeModeUIEvent(errorName: String = "", errorType: String? = "", errorMsg: String? = "") {
        trackEvent("sm_ui_strategy", errorName, errorType, errorMsg)
    }

    /**
     * 重启策略
     */
    fun trackRecoveryEvent(errorName: String = "", errorType: String? = "", errorMsg: String? = "") {
        trackEvent("recovery_strategy", errorName, errorType, errorMsg)
    }

    /**
     * 强杀策略
     */
    fun trackKillProcessEvent(errorName: String = "", errorType: String? = "", errorMsg: String? = "") {
        trackEvent("kp_dg_strategy", errorName, errorType, errorMsg)
    }
}
