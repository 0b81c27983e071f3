/*
 * The base class for region business settings. refreshAppLocale is fixed to the parent behaviour,
 * and dealPerformanceInfo is an empty hook that subclasses may override.
 */
package com.didi.onehybrid.business.setting

import android.content.Context

import com.didi.onehybrid.FusionBusinessSetting

import org.json.JSONObject

abstract class RegionBusinessSetting : FusionBusinessSetting() {

    final override fun refreshAppLocale(context: Context) {
        super.refreshAppLocale(context)
    }

    open fun dealPerformanceInfo(url: String, performance: JSONObject) {

    }
}
