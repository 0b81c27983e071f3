/*
 * Reads the performance experiment group from a remote toggle, keeps it in memory for the disk
 * check and saves it to preferences for the launcher check, so init must run before either check
 * reflects the experiment.
 */
package com.didi.sdk.args.detect.control.utils

import android.app.Application
import android.text.TextUtils
import com.didi.sdk.args.detect.utils.OnePerformancePreferences
import com.didichuxing.apollo.sdk.Apollo

object ABTestConfig {

    var abGroup: String = "3"

    fun init(application: Application) {
        val toggle = Apollo.getToggle("app_performance_optimization_v1")
        if (toggle.allow()) {
            // The group falls back to "3" when the experiment has no group parameter, and that
            // same value is saved so the preference-based check sees it.
            val param = toggle.experiment.getParam("group", "3")
            abGroup = param
            OnePerformancePreferences.getInstance(application)?.putString(
                "ab_performance_optimization",
                param
            )
        } else {
            OnePerformancePreferences.getInstance(application)?.putString(
                "ab_performance_optimization",
                "3"
            )
        }
    }

    /**
     * 是否允许 disk control 功能，如果实验初始化失败，
     * 默认A/B分流结果：true
     */
    fun allowDiskOpt(): Boolean {
        return TextUtils.equals(abGroup, "3") || TextUtils.equals(abGroup, "1")
    }

    fun allowLauncherOpt(application: Application): Boolean {
        // 读取 init 时存入 Preferences 的分组，没有时默认为 3
        val abGroup = OnePerformancePreferences.getInstance(application)?.getString(
            "ab_performance_optimization",
            "3"
        ) ?: "3"
        // Group "3" passes both checks, "1" passes only allowDiskOpt and "2" passes only this one.
        return TextUtils.equals(abGroup, "3") || TextUtils.equals(abGroup, "2")
    }

}
