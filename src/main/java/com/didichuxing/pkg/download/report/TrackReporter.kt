/*
 * Builds PTracker instances for the package downloader and reports engine start and end events.
 * Each event gets an extras map holding the current xenv read from DownloadMgr's package config.
 * Callers create a tracker with track, then pass that same PTracker to the start and end helpers.
 */
package com.didichuxing.pkg.download.report

import android.text.TextUtils
import com.didi.crossplatform.track.PTracker
import com.didi.crossplatform.track.model.EngineItem
import com.didi.crossplatform.track.model.TrackConfig
import com.didichuxing.pkg.download.core.DownloadMgr

object TrackReporter {
    /**
     * A null or empty pkgType gives a map with only o_xenv. A value such as "h5" gives both
     * o_pkgtype and o_xenv.
     */
    internal fun getExtraMap(pkgType: String?): HashMap<String, Any?> {
        val extraMap = HashMap<String, Any?>()
        if (!TextUtils.isEmpty(pkgType)) {
            extraMap["o_pkgtype"] = pkgType
        }
        extraMap["o_xenv"] = DownloadMgr.pkgConfig.xenv
        return extraMap
    }

    internal fun track(
        moduleName: String? = null,
        moduleVersion: String? = null,
        resource: String? = null
    ): PTracker {
        // sdkType and sdkVersion are fixed. Each optional field is assigned only when it is
        // non-empty, otherwise TrackConfig keeps its own value.
        val trackConfig = TrackConfig().apply {
            sdkType = "Offline"
            sdkVersion = "1.9.4"
            if (!TextUtils.isEmpty(moduleName)) {
                this.moduleName = moduleName
            }
            if (!TextUtils.isEmpty(moduleVersion)) {
                this.moduleVersion = moduleVersion
            }
            if (!TextUtils.isEmpty(resource)) {
                this.pageUrl = resource
            }
        }
        return PTracker(trackConfig)
    }

    internal fun trackNoPkgCommonEngineStart(
        track: PTracker,
        indicator: EngineItem.CommonIndicator
    ) {
        // Unlike getExtraMap, no package type is added here, only the environment.
        val extraMap = HashMap<String, Any?>()
        extraMap["o_xenv"] = DownloadMgr.pkgConfig.xenv
        track.trackCommonEngineStart(indicator, extraMap)
    }

    internal fun trackNoPkgCommonEngineEnd(
        track: PTracker,
        indicator: EngineItem.CommonIndicator,
        success: Boolean,
        errorMsg: String = "",
        errorCode: Int = 0
    ) {
        val extraMap = HashMap<String, Any?>()
        extraMap["o_xenv"] = DownloadMgr.pkgConfig.xenv
        // errorMsg and errorCode default to an empty string and zero, so a call reporting success
        // can leave them out.
        track.trackCommonEngineEnd(indicator, success, errorMsg, errorCode, extraMap)
    }
}
