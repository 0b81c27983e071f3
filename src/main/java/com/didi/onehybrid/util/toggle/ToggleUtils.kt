/*
 * Reads feature toggles and their experiment parameters from the Apollo SDK by key. Every method
 * first fetches the toggle with Apollo.getToggle. All but getApolloExperimentParam and getStatus
 * then check allow() before reading an experiment param or the hit group. The fallback differs per
 * method (empty string, default, false), so callers must pick the method that matches both the
 * value type and the fallback they need.
 */
package com.didi.onehybrid.util.toggle

import com.didichuxing.apollo.sdk.Apollo

object ToggleUtils {



    /**
     * Get experiment param for string from apollo;
     */
    fun getApolloExperimentStringValue(toggleKey: String?, paramKey: String?,
                                       defaultExperimentValue: String): String {
        val toggle = Apollo.getToggle(toggleKey)
        // When the toggle is absent or not allowed, this returns an empty string rather than
        // defaultExperimentValue; the default applies only when the allowed experiment has no
        // value for paramKey.
        return if (toggle != null && toggle.allow()) {
            val experiment = toggle.experiment
            experiment.getStringParam(paramKey, defaultExperimentValue)
        } else ""
    }


    /**
     * Get experiment param for int from apollo;
     */
    fun getApolloExperimentIntValue(toggleKey: String?, experimentKey: String?,
                                    defaultExperimentValue: Int): Int {
        var value = defaultExperimentValue
        var toggle = Apollo.getToggle(toggleKey)
        if (toggle != null && toggle.allow()) {
            val experiment = toggle.experiment
            // The result is force-cast to Int, so a param stored with another type throws here
            // instead of falling back to the default.
            value = experiment.getParam(experimentKey, defaultExperimentValue) as Int
        }
        return value
    }

    /**
     * Get experiment param for boolean from apollo;
     * @param exactExperimentValue 是否要获取参数的值为？
     */
    fun getApolloExperimentBoolean(toggleKey: String?, experimentKey: String?,
                                   defaultExperimentValue: Int, exactExperimentValue:Int): Boolean {
        var toggle = Apollo.getToggle(toggleKey)
        if (toggle.allow()) {
            val experiment = toggle.experiment
            // The safe cast turns a non-Int param into null, which gives false. For example, a
            // param of 1 with exactExperimentValue 1 gives true, and 0 gives false.
            val value = experiment.getParam(experimentKey, defaultExperimentValue) as? Int
            return value != null && value == exactExperimentValue
        }
        return  false
    }



    /**
     * Get experiment param for custom from apollo;
     */
    fun <T> getApolloExperimentParam(toggleKey: String?, paramKey: String?, defaultValue: T): T {
        var toggle = Apollo.getToggle(toggleKey)
        return  toggle.experiment.getParam(paramKey,defaultValue)
    }

    /**
     * 判断当前是否命中对照组
     *
     * @return true 对照组；false 非对照组
     */
    fun hitControlGroup(toggleKey: String?): Boolean {
        var toggle = Apollo.getToggle(toggleKey)
        return if (toggle == null || !toggle.allow() || toggle.experiment == null) {
            false
        }else CONTROL_GROUP_NAME == toggle.experiment.getHitGroup()
    }

    /**
     * 判断toggle是否打开
     */
    fun getStatus(key: String?): Boolean {
        return getStatus(key, false)
    }

    /**
     * 判断toggle是否打开
     */
    fun getStatus(key: String?, defaultStatus: Boolean): Boolean {
        val toggle = Apollo.getToggle(key, defaultStatus)
        return toggle.allow()
    }

    private const val CONTROL_GROUP_NAME = "control_group"
}
