/*
 * Silences Hummer timing reports and puts the other reports behind a remote switch. The seven
 * trackPerformance overrides do nothing. The seven page, perf and SDK overrides forward to
 * DefaultTrackerAdapter only when KFHummerTrackSwitch.enableTrackEvent() returns true. appId and
 * appVersion go straight to the base constructor.
 */
package com.lorretro.libdynamic.hummer.track

import com.didi.hummer.adapter.tracker.PerfCustomInfo
import com.didi.hummer.adapter.tracker.PerfInfo
import com.didi.hummer.adapter.tracker.SDKCustomInfo
import com.didi.hummer.adapter.tracker.SDKInfo
import com.didi.hummer.trace.DefaultTrackerAdapter

class KFHummerTrackAdapter(appId: String, appVersion: String) : DefaultTrackerAdapter(appId, appVersion) {
    /**
     * Empty bodies replace the inherited behaviour, so these timings never reach the base adapter,
     * whatever the switch says.
     */
    override fun trackPerformanceContainerInitialization(duration: Long, pageUrl: String?) {
        //nothing
    }

    override fun trackPerformanceJSLoad(duration: Long, jsUrl: String?, pageUrl: String?) {
        //nothing
    }

    override fun trackPerformanceJSEval(duration: Long, jsUrl: String?, pageUrl: String?) {
        //nothing
    }

    override fun trackPerformanceJSEvalTotal(duration: Long, pageUrl: String?) {
        //nothing
    }

    override fun trackPerformanceLCP(duration: Long, pageUrl: String?) {
        //nothing
    }

    override fun trackPerformanceFCP(duration: Long, pageUrl: String?) {
        //nothing
    }

    override fun trackPerformanceLifeCycle(duration: Long, lifeCycle: Int, pageUrl: String?) {
        //nothing
    }

    /**
     * The switch value is cached after its first read, so a toggle change affects these calls only
     * after the process restarts.
     */
    override fun trackPageSuccess(pageUrl: String?) {
        if (KFHummerTrackSwitch.enableTrackEvent()) {
            super.trackPageSuccess(pageUrl)
        }
    }

    override fun trackPageView(pageUrl: String?) {
        if (KFHummerTrackSwitch.enableTrackEvent()) {
            super.trackPageView(pageUrl)
        }
    }

    override fun trackPerfCustomInfo(pageUrl: String?, info: PerfCustomInfo?) {
        if (KFHummerTrackSwitch.enableTrackEvent()) {
            super.trackPerfCustomInfo(pageUrl, info)
        }
    }

    override fun trackPerfInfo(pageUrl: String?, info: PerfInfo?) {
        if (KFHummerTrackSwitch.enableTrackEvent()) {
            super.trackPerfInfo(pageUrl, info)
        }
    }

    override fun trackSDKCustomInfo(info: SDKCustomInfo?) {
        if (KFHummerTrackSwitch.enableTrackEvent()) {
            super.trackSDKCustomInfo(info)
        }
    }

    override fun trackSDKInfo(info: SDKInfo?) {
        if (KFHummerTrackSwitch.enableTrackEvent()) {
            super.trackSDKInfo(info)
        }
    }

    /**
     * This list overload of trackPerfCustomInfo is gated the same way, and a null list is
     * forwarded unchanged.
     */
    override fun trackPerfCustomInfo(pageUrl: String?, infoList: MutableList<PerfCustomInfo>?) {
        if (KFHummerTrackSwitch.enableTrackEvent()) {
            super.trackPerfCustomInfo(pageUrl, infoList)
        }
    }
}
