/*
 * Adapts a FusionSettingEngine to the BusinessAgent contract. Most members call
 * fusionBusinessSetting() on the held engine at each access and forward to it, so the agent keeps
 * no copy of header, host or UA values. A few members answer with fixed values and never consult
 * the engine.
 */
package com.didi.onehybrid.business.defaultimpl

import android.content.Context

import com.didi.onehybrid.BusinessAgent
import com.didi.onehybrid.FusionSettingEngine
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.model.ThirdPageReminderData

class CompatibleBusinessAgent(fusionSettingEngine: FusionSettingEngine, context: Context?) : BusinessAgent(context) {

    private val settingEngine = fusionSettingEngine

    /**
     * Returns the fixed string "-1" on every read, without consulting the engine.
     */
    override val userPhone: String
        get() = "-1"

    /**
     * Never intercepts, whatever context and URL are passed.
     */
    override fun shouldIntercept(context: Context?, url: String?): Boolean {
        return false
    }

    override val hostInterceptListener: WebDelegate.ThirdHostInterceptListener?
        get() = settingEngine.fusionBusinessSetting().getHostInterceptListener()


    override fun getThirdPageReminderData(context: Context): ThirdPageReminderData {
        return settingEngine.fusionBusinessSetting().getThirdPageReminderData(context)
    }


    /**
     * Copies the setting's headers into a new mutable map on every read, so the caller's edits do
     * not reach the setting's map.
     */
    override val commonHeaders: MutableMap<String, String>
        get() = settingEngine.fusionBusinessSetting().getCommonHeaders().toMutableMap()

    override fun addCommonQuery(url: String): String {
        return settingEngine.fusionBusinessSetting().addCommonQuery(url)
    }

    override val whiteHost: List<String>
        get() = settingEngine.fusionBusinessSetting().getWhiteHost()

    override fun isWhiteUrl(context: Context?, url: String): Boolean {
        // A null context returns false without asking the setting.
        return context?.let { settingEngine.fusionBusinessSetting().isWhiteUrl(it, url) } ?: false
    }

    override fun getBusinessUA(): String {
        return settingEngine.fusionBusinessSetting().getBusinessUA()
    }

    override fun shouldInterceptThirdUrl(): Boolean {
        return settingEngine.fusionBusinessSetting().shouldInterceptThirdUrl()
    }

    /**
     * The base-class refresh runs before the setting's own refresh.
     */
    override fun refreshAppLocale(context: Context) {
        super.refreshAppLocale(context)
        settingEngine.fusionBusinessSetting().refreshAppLocale(context)
    }
}
