/*
 * Limits how often the share-location guide may show: shows are counted in preferences within a
 * window of configured days, and a single click blocks it for good.
 */
package com.sdk.address.util

import android.content.Context
import com.didi.sdk.util.SPUtils

/**
 * 点击分享位置引导相关逻辑
 */
object PoiGuideUtil {
    // 记录显示引导的次数
    fun addSharePoiGuideTime(context: Context) {
        val count = SPUtils.get(context, "preference_share_poi_guide_count", 0) as Int
        SPUtils.put(context, "preference_share_poi_guide_count", count + 1)
    }

    //检查分享poi引导是否到达最大展示周期，是否再继续展示
    fun checkSharePoiGuideTimeAllow(context: Context): Boolean {
        if (SPUtils.get(context, "preference_share_poi_guide_has_click", false) as Boolean) {
            return false
        }
        if (PoiSelectApollo.getSharePoiShowPeriod() == 0) {
            return false
        }
        var timeCount = SPUtils.get(context, "preference_share_poi_guide_count", 0) as Int
        val startTime = SPUtils.get(context, "preference_share_poi_guide_time", 0L) as Long
        // Window length is the period in days converted to milliseconds; with no stored start
        // time, start is 0, so the first check normally falls past the end and opens a new window
        // with the count reset.
        val endTime = startTime + PoiSelectApollo.getSharePoiShowPeriod().toLong() * 24 * 60 * 60 * 1000L
        if (System.currentTimeMillis() > endTime) {
            SPUtils.put(context, "preference_share_poi_guide_time", System.currentTimeMillis())
            SPUtils.put(context, "preference_share_poi_guide_count", 0)
            timeCount = 0
        }
        // Allowed while the shows counted in the current window stay below the configured count,
        // e.g. a count of 3 allows three shows.
        return if (timeCount < PoiSelectApollo.getSharePoiShowCount()) {
            true
        } else {
            false
        }
    }

    //用户点击引导展示
    fun sharePoiGuideClicked(context: Context) {
        SPUtils.put(context, "preference_share_poi_guide_has_click", true)
    }
}
