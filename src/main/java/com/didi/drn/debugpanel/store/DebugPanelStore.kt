/*
 * Persists debug panel switches in a private SharedPreferences file and caches the error-reason
 * and force-report flags in memory. init must run first: it opens the file and loads both cached
 * flags. Until then every getter returns false and every save does nothing, because the
 * preferences reference is null. The float icon state is not cached and is read from the file on
 * each call.
 */
package com.didi.drn.debugpanel.store

import android.content.Context
import android.content.SharedPreferences
import com.didi.drn.util.Logger
import com.didi.sdk.apm.SystemUtils

object DebugPanelStore {

    private var showErrorReasonPage: Boolean = false

    private var forceReportTrack: Boolean = false

    private var sharedPreferences: SharedPreferences? = null

    val isShowErrorReasonPage: Boolean
        get() = showErrorReasonPage

    val trackForceReportToggle: Boolean
        get() = forceReportTrack

    fun init(context: Context) {
        sharedPreferences =
            SystemUtils.getSharedPreferences(context, "drn_debug_panel_sp", Context.MODE_PRIVATE)

        showErrorReasonPage =
            this.sharedPreferences?.getBoolean("isShowErrorReasonPage", false) ?: false
        forceReportTrack =
            this.sharedPreferences?.getBoolean("isForceReportTrack", false) ?: false
    }

    /**
     * Lets callers tell a float icon state that was never saved apart from a saved false, which
     * getFloatIconStateSp cannot do.
     */
    fun isHasFloatIconStateSp(): Boolean {
        return sharedPreferences?.contains("isShowFloatWindow") ?: false
    }

    fun getFloatIconStateSp(): Boolean {
        return sharedPreferences?.getBoolean("isShowFloatWindow", false) ?: false
    }

    fun saveFloatIconStateSp(isVisible: Boolean) {
        sharedPreferences?.edit()
            ?.putBoolean("isShowFloatWindow", isVisible)
            ?.apply()
    }

    fun saveErrorReasonStateSp(isReport: Boolean) {
        // Writes only when the value differs from the cached flag, and apply writes to disk
        // asynchronously.
        if (showErrorReasonPage == isReport) {
            Logger.log(
                "DebugPanelStore",
                "saveErrorReasonStateSp, isShowErrorReasonPage = $showErrorReasonPage, isReport = $isReport, 不需要保存"
            )
            return
        }
        showErrorReasonPage = isReport
        sharedPreferences?.edit()
            ?.putBoolean("isShowErrorReasonPage", isReport)
            ?.apply()
    }

    fun setTrackForceReportToggle(isForceReport: Boolean) {
        // Same rule as saveErrorReasonStateSp: update the cache first, then do an asynchronous
        // apply.
        if (forceReportTrack == isForceReport) {
            Logger.log(
                "DebugPanelStore",
                "setTrackForceReportToggle, 开关没变, 不需要保存"
            )
            return
        }
        forceReportTrack = isForceReport
        sharedPreferences?.edit()
            ?.putBoolean("isForceReportTrack", isForceReport)
            ?.apply()
    }
}
