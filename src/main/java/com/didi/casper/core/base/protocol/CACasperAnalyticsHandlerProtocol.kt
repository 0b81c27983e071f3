package com.didi.casper.core.base.protocol

/**
 * Every method has a default: events and logs are dropped, and each toggle lookup returns the
 * default it is given.
 */
interface CACasperAnalyticsHandlerProtocol {

    fun event(eventId: String, params: Map<String, Any?>? = null) {

    }

    fun sampleEvent(eventId: String, params: Map<String, Any?>?=null, sampleRate: Float=1.0f) {

    }

    fun logE(e: Throwable?) {
    }

    fun logInfo(message: String?) {
    }

    /**
     * App配置信息
     */
    fun appConfigInfo(): CAAppInfo {
        // Default app info: version code 1, name "1.0", accessKeyId 2, empty strings and map.
        return CAAppInfo()
    }

    fun enabledWithName(toggleKey: String, default: Boolean=false): Boolean {
        return default
    }

    fun boolWithName(toggleKey: String, key: String, default: Boolean=false): Boolean  {
        return default
    }

    fun stringWithName(toggleKey: String, key: String, default: String? = null): String?  {
        return default
    }

    fun intWithName(toggleKey: String, key: String, default: Int=-1): Int  {
        return default
    }

    fun longWithName(toggleKey: String, key: String, default: Long=-1L): Long  {
        return default
    }

    fun floatWithName(toggleKey: String, key: String, default: Float=0.0f): Float  {
        return default
    }

    fun doubleWithName(toggleKey: String, key: String, default: Double=0.0): Double {
        return default
    }

}
