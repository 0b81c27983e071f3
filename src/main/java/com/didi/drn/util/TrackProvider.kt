/*
 * Builds tracking objects for the cross-platform tracker: engine and performance items filled from
 * caller values with one log line each, and a PTracker configured for one page. What createTracker
 * returns depends on whether the engine is initialized; before that it hands back a tracker that
 * discards engine and performance items, so callers can use the result without checking first.
 */
package com.didi.drn.util

import com.didi.crossplatform.track.PTracker
import com.didi.crossplatform.track.model.EngineItem
import com.didi.crossplatform.track.model.PerformanceItem
import com.didi.crossplatform.track.model.TrackConfig
import com.didi.drn.DRNEngine

object TrackProvider {

    private val TAG = TrackProvider::class.java.simpleName

    fun createEngineItem(
        category: String,
        name: String,
        success: Boolean,
        duration: Long
    ): EngineItem {
        Logger.log(
            TAG,
            "changeEngineModel() called with: category = $category, name = $name, success = $success, status = end, duration = $duration"
        )
        return EngineItem().apply {
            this.category = category
            this.name = name
            this.success = success
            // Status is fixed to "end" for every item built here; success and duration come only
            // from the caller.
            this.status = "end"
            this.duration = duration
        }
    }

    /**
     * 创建PerformanceItem，单位为ms
     */
    fun createPerformanceItem(value: Long, category: String, name: String): PerformanceItem {
        Logger.log(
            TAG,
            "changePerfModel() called with: category = $category, name = $name, value = $value"
        )
        return PerformanceItem().apply {
            this.category = category
            this.name = name
            this.value = value
            // The value is passed through unchanged and only labelled as milliseconds, so callers
            // must measure in ms.
            unit = "ms"
        }
    }


    /**
     * 引擎未就绪时返回不上报数据的PTracker
     */
    fun createTracker(
        pageUrl: String,
        bundleName: String,
        moduleName: String,
        moduleVersion: String
    ): PTracker {
        return if (DRNEngine.isEngineInit()) {
            // An empty bundle name becomes "undefined", giving a page name such as
            // "undefined/Main" instead of "/Main".
            val name = if (bundleName.isEmpty()) {
                "undefined"
            } else {
                bundleName
            }
            val config = TrackConfig().apply {
                trackId = "DRN-day-day-up"
                sdkName = "DRN"
                engineName = "DRN"
                engineVersion = "0.7702.1001"
                sdkVersion = "0.7702.1001"
                // Page name and page id share one value: for bundle "home" and module "Main", both
                // are "home/Main".
                pageName = "$name/$moduleName"
                this.moduleVersion = moduleVersion
                pageId = "$name/$moduleName"
            }
            PTracker(config)
        } else {
            val config = TrackConfig()
            // Only these two methods are overridden to do nothing; any other PTracker method keeps
            // its base behavior with an empty TrackConfig.
            object : PTracker(config) {
                override fun trackEngine(item: EngineItem) {
                }

                override fun trackPerformance(item: PerformanceItem) {
                }
            }
        }

    }
}
