/*
 * Supplies Hummer's analytics layer with a report switch and a tracker adapter, both created on
 * first use and then reused by this instance.
 */
package com.lorretro.libdynamic.hummer

import com.didi.casper.hummermodule.protocol.CAHummerAnalyticsHandlerProtocol
import com.didi.hummer.adapter.tracker.ITrackerAdapter
import com.lorretro.libdynamic.hummer.track.KFHummerTrackAdapter
import com.lorretro.libdynamic.hummer.track.KFHummerTrackSwitch

/**
 * Hummer事件打点处理
 */
class KFCAHummerAnalyticsHandlerImpl : CAHummerAnalyticsHandlerProtocol {

    private var trackAdapter: KFHummerTrackAdapter? = null
    /**
     * The switch is read only once per instance, so later changes to it are not seen.
     */
    private val enableReportLazy = lazy {
        KFHummerTrackSwitch.enableTrackEvent()
    }

    override fun enableReport(): Boolean = enableReportLazy.value

    override fun getTrackAdapter(appId: String, appVersion: String): ITrackerAdapter? {
        // The cached adapter is returned even if a later call passes a different appId or
        // appVersion.
        if (trackAdapter != null) return trackAdapter

        trackAdapter = KFHummerTrackAdapter(appId, appVersion)
        return trackAdapter
    }
}
