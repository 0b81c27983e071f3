package com.didi.casper.core.util

import com.didi.casper.core.base.protocol.CACasperAnalyticsHandlerProtocol
import com.didi.casper.core.engine.CACasperSDKEngine

/**
 * The update methods fetch experiment values from the analytics handler and store them in
 * CAPreferences. The readers only read that store, so they return their default until the matching
 * update has run.
 */
object CAApolloUtil {

    private var analyticsHandler: CACasperAnalyticsHandlerProtocol? = null

    /**
     * Looks the handler up once and keeps it. A null or mistyped lookup is not kept, so the lookup
     * repeats until a handler is registered.
     */
    fun getAnalyticsHandlerImpl() : CACasperAnalyticsHandlerProtocol? {
        return analyticsHandler ?: run {
            CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java).apply {
                analyticsHandler = this as? CACasperAnalyticsHandlerProtocol
            } as? CACasperAnalyticsHandlerProtocol
        }
    }

    /**
     * 更新实验开关状态
     * @param toggleKey 开关key
     * @param defaultValue 默认值
     */
    fun updateExperimentEnable(toggleKey: String, defaultValue: Boolean) {
        var enable = defaultValue
        // Without a handler the default itself is stored, overwriting any value saved earlier.
        getAnalyticsHandlerImpl()?.let {
            enable = it.enabledWithName(toggleKey, defaultValue)
        }
        CAPreferences.getInstance().setBooleanValue(toggleKey, enable)
    }

    /**
     * 实验开关是否开启
     * @param toggleKey 开关key
     * @param defaultValue 默认值
     */
    fun experimentEnable(toggleKey: String, defaultValue: Boolean = false): Boolean {
        // defaultValue applies only when no update has stored this key.
        return CAPreferences.getInstance().getBooleanValue(toggleKey, defaultValue)
    }

    /**
     * 更新实验组中的Boolean值
     * @param toggleKey String
     * @param experimentKey String
     * @param defaultValue Boolean
     */
    fun updateExperimentBoolean(toggleKey: String, experimentKey: String, defaultValue: Boolean) {
        var value = defaultValue
        getAnalyticsHandlerImpl()?.let {
            value = it.boolWithName(toggleKey, experimentKey, defaultValue)
        }
        // Group values use the key "toggle.experiment"; for example, toggle "home" and key "size"
        // give "home.size". experimentEnable uses the bare toggle key.
        CAPreferences.getInstance().setBooleanValue("$toggleKey.$experimentKey", value)
    }

    /**
     * 获取实验组中的Boolean值
     * @param toggleKey String
     * @param experimentKey String
     * @param defaultValue Boolean
     * @return Boolean
     */
    fun getExperimentBoolean(toggleKey: String, experimentKey: String, defaultValue: Boolean = false): Boolean {
        return CAPreferences.getInstance().getBooleanValue("$toggleKey.$experimentKey", defaultValue)
    }

    /**
     * 更新实验组中的Int值
     * @param toggleKey String
     * @param experimentKey String
     * @param defaultValue Int
     */
    fun updateExperimentInt(toggleKey: String, experimentKey: String, defaultValue: Int) {
        var value = defaultValue
        getAnalyticsHandlerImpl()?.let {
            value = it.intWithName(toggleKey, experimentKey, defaultValue)
        }
        CAPreferences.getInstance().setIntValue("$toggleKey.$experimentKey", value)
    }

    /**
     * 获取实验组中的Int值
     * @param toggleKey String
     * @param experimentKey String
     * @param defaultValue Int default(-1)
     * @return Int
     */
    fun getExperimentInt(toggleKey: String, experimentKey: String, defaultValue: Int = -1): Int {
        return CAPreferences.getInstance().getIntValue("$toggleKey.$experimentKey", defaultValue)
    }

    /**
     * 更新实验组中的Long值
     * @param toggleKey String
     * @param experimentKey String
     * @param defaultValue Long
     */
    fun updateExperimentLong(toggleKey: String, experimentKey: String, defaultValue: Long) {
        var value = defaultValue
        getAnalyticsHandlerImpl()?.let {
            value = it.longWithName(toggleKey, experimentKey, defaultValue)
        }
        CAPreferences.getInstance().setLongValue("$toggleKey.$experimentKey", value)
    }

    /**
     * 获取实验组中的Long值
     * @param toggleKey String
     * @param experimentKey String
     * @param defaultValue Long default(-1)
     * @return Long
     */
    fun getExperimentLong(toggleKey: String, experimentKey: String, defaultValue: Long = -1): Long {
        return CAPreferences.getInstance().getLongValue("$toggleKey.$experimentKey", defaultValue)
    }

    /**
     * 更新实验组中的Float值
     * @param toggleKey String
     * @param experimentKey String
     * @param defaultValue Float
     */
    fun updateExperimentFloat(toggleKey: String, experimentKey: String, defaultValue: Float) {
        var value = defaultValue
        getAnalyticsHandlerImpl()?.let {
            value = it.floatWithName(toggleKey, experimentKey, defaultValue)
        }
        CAPreferences.getInstance().setFloatValue("$toggleKey.$experimentKey", value)
    }

    /**
     * 获取实验组中的Float值
     * @param toggleKey String
     * @param experimentKey String
     * @param defaultValue Float default(0)
     * @return Float
     */
    fun getExperimentFloat(toggleKey: String, experimentKey: String, defaultValue: Float = 0f): Float {
        return CAPreferences.getInstance().getFloatValue("$toggleKey.$experimentKey", defaultValue)
    }

    /**
     * 更新实验组中的String
     * @param toggleKey String
     * @param experimentKey String
     * @param defaultValue String
     */
    fun updateExperimentString(toggleKey: String, experimentKey: String, defaultValue: String) {
        var value = defaultValue
        getAnalyticsHandlerImpl()?.let {
            // A null string from the handler falls back to the default, so null is never stored.
            value = it.stringWithName(toggleKey, experimentKey, defaultValue) ?: defaultValue
        }
        CAPreferences.getInstance().setStringValue("$toggleKey.$experimentKey", value)
    }

    /**
     * 获取实验组中的String值
     * @param toggleKey String
     * @param experimentKey String
     * @param defaultValue String?
     * @return String?
     */
    fun getExperimentString(toggleKey: String, experimentKey: String, defaultValue: String?): String? {
        // Unlike the other readers, defaultValue has no default here, and the result may be null.
        return CAPreferences.getInstance().getStringValue("$toggleKey.$experimentKey", defaultValue)
    }

}
