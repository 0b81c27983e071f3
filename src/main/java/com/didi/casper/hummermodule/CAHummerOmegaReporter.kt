/*
 * Sends Casper card timing events through PTracker: the time from a card request to its first
 * rendered screen, plus start and end markers for bundle download, bundle unzip and config update.
 * Every reporter first checks enableReport, resolved once from the registered analytics handler.
 * Each call builds a fresh TrackConfig and PTracker; the interaction-time and bundle reporters use
 * the module constants at the bottom, while the config update pair sets only the SDK version and
 * type.
 */
package com.didi.casper.hummermodule

import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.casper.hummermodule.protocol.CAHummerAnalyticsHandlerProtocol
import com.didi.crossplatform.track.PTracker
import com.didi.crossplatform.track.model.EngineItem
import com.didi.crossplatform.track.model.PerformanceItem
import com.didi.crossplatform.track.model.TrackConfig

class CAHummerOmegaReporter {

    companion object {
        // Reporting stays on unless a registered analytics handler turns it off
        private val enableReport by lazy {
            // Evaluated lazily on the first report call only, so a handler registered later is
            // never consulted; a missing handler or one not implementing the protocol leaves
            // reporting on.
            val handler = CACasperSDKEngine.handlerForProtocol(CAHummerAnalyticsHandlerProtocol::class.java)
            (handler as? CAHummerAnalyticsHandlerProtocol)?.enableReport() ?: true
        }

        /**
         * Casper 交互时延。指从 casper 框架开始请求 Casper 卡片开始，直到渲染首屏完成所经历的时间。
         *
         * @param startTime:卡片开始请求时间
         * @param pageUrl: 卡片链接
         */
        @Deprecated("已废弃，需要替换为：reportBizInteractionTimeNew 方法")
        fun reportBizInteractionTime(startTime: Long, pageUrl: String?) {
            // Both interaction-time reporters return silently when reporting is off or pageUrl is
            // null or empty, so nothing is sent without a page to attach it to.
            if (!enableReport) return
            if (pageUrl.isNullOrEmpty()) return

            val currentTime = System.currentTimeMillis()
            // Measured against the wall clock at call time, so call this once the first screen is
            // rendered; startTime 1000 with a current time of 1350 reports 350 ms, and a startTime
            // ahead of the clock sends a negative value as is.
            val interactionTime = currentTime - startTime

            val trackConfig = TrackConfig()
            trackConfig.sdkVersion = HUMMER_SDK_VERSION
            trackConfig.sdkType = "Hummer"
            trackConfig.appName = CASPER_MODULE_NAME
            trackConfig.appId = CASPER_MODULE_NAME
            trackConfig.appVersion = CASPER_MODULE_VERSION
            trackConfig.moduleName = CASPER_MODULE_NAME
            trackConfig.moduleVersion = CASPER_MODULE_VERSION
            trackConfig.pageUrl = pageUrl
            PTracker(trackConfig).trackCommonPerformance(PerformanceItem.CommonIndicator.INTERACTION_TIME, interactionTime)
        }


        /**
         * Casper 交互时延。指从 casper 框架开始请求 Casper 卡片开始，直到渲染首屏完成所经历的时间。
         *
         * @param startTime:卡片开始请求时间
         * @param pageUrl: 卡片链接
         */
        fun reportBizInteractionTimeNew(startTime: Long, pageUrl: String?, mVersion: String? = null) {
            if (!enableReport) return
            if (pageUrl.isNullOrEmpty()) return

            val currentTime = System.currentTimeMillis()
            val interactionTime = currentTime - startTime

            val trackConfig = TrackConfig()
            trackConfig.sdkVersion = HUMMER_SDK_VERSION
            trackConfig.sdkType = "Hummer"
            trackConfig.appName = CASPER_MODULE_NAME
            trackConfig.appId = CASPER_MODULE_NAME
            trackConfig.appVersion = CASPER_MODULE_VERSION
            trackConfig.moduleName = CASPER_MODULE_NAME
            // The only difference from the deprecated method: a non-null mVersion such as "2.1"
            // replaces the module version, while appVersion stays at the module constant.
            trackConfig.moduleVersion = mVersion ?: CASPER_MODULE_VERSION
            trackConfig.pageUrl = pageUrl
            PTracker(trackConfig).trackCommonPerformance(PerformanceItem.CommonIndicator.INTERACTION_TIME, interactionTime)
        }

        /**
         * 下载卡片包结束
         */
        fun reportBundleDownloadEnd(success: Boolean = false, errorMsg: String?) {
            if (!enableReport) return
            // The tracker getter creates a new PTracker on every access, so this end event and its
            // start event go through different instances; a null errorMsg becomes an empty string.
            tracker.trackCommonEngineEnd(EngineItem.CommonIndicator.DOWNLOAD_BUNDLE, success, errorMsg ?: "")
        }

        /**
         * 下载卡片包开始时间
         */
        fun reportBundleDownloadStart() {
            if (!enableReport) return
            tracker.trackCommonEngineStart(EngineItem.CommonIndicator.DOWNLOAD_BUNDLE)
        }

        /**
         * 解压缩卡片包结束
         */
        fun reportBundleUnzipEnd(success: Boolean = false, errorMsg: String?) {
            // success defaults to false, yet errorMsg has no default, so a caller leaving out
            // success must pass errorMsg by name.
            if (!enableReport) return
            tracker.trackCommonEngineEnd(EngineItem.CommonIndicator.UNZIP_BUNDLE, success, errorMsg ?: "")
        }

        /**
         * 解压缩卡片包开始
         */
        fun reportBundleUnzipStart() {
            if (!enableReport) return
            tracker.trackCommonEngineStart(EngineItem.CommonIndicator.UNZIP_BUNDLE)
        }

        fun reportConfigUpdateEnd(success: Boolean = false, errorMsg: String?) {
            if (!enableReport) return
            val trackConfig = TrackConfig()
            trackConfig.sdkVersion = HUMMER_SDK_VERSION
            trackConfig.sdkType = "Hummer"
            val tracker = PTracker(trackConfig)
            tracker.trackCommonEngineEnd(EngineItem.CommonIndicator.UPDATE_CONFIG, success, errorMsg ?: "")
        }

        fun reportConfigUpdateStart() {
            if (!enableReport) return
            val trackConfig = TrackConfig()
            trackConfig.sdkVersion = HUMMER_SDK_VERSION
            trackConfig.sdkType = "Hummer"
            val tracker = PTracker(trackConfig)
            tracker.trackCommonEngineStart(EngineItem.CommonIndicator.UPDATE_CONFIG)
        }
    }
}

const val CASPER_MODULE_NAME = "Casper"
const val CASPER_MODULE_VERSION = "1.0.0"
const val HUMMER_SDK_VERSION = "0.4.4"
const val CASPER_HUMMER_CONFIG_NAMESPACE = "CasperNamespace"
/**
 * A computed property with no backing field: each read builds a new TrackConfig and PTracker with
 * the Casper app and module values but no page URL.
 */
val tracker: PTracker
    get() {
        val trackConfig = TrackConfig()
        trackConfig.sdkVersion = HUMMER_SDK_VERSION
        trackConfig.sdkType = "Hummer"
        trackConfig.appName = CASPER_MODULE_NAME
        trackConfig.appId = CASPER_MODULE_NAME
        trackConfig.appVersion = CASPER_MODULE_VERSION
        trackConfig.moduleName = CASPER_MODULE_NAME
        trackConfig.moduleVersion = CASPER_MODULE_VERSION
        return PTracker(trackConfig)
    }
