/*
 * Adapts the Casper SDK's analytics handler protocol to this app's services. App metadata is read
 * through WsgSecInfo from the config's application. Every toggle and parameter lookup, and both
 * event calls, are forwarded to DynamicTracker, and the two log calls go to DynamicLogger's
 * delegate. The overrides keep no state of their own beyond the injected KfDynamicConfig.
 */
package com.lorretro.libdynamic.casper

import com.didi.casper.core.base.protocol.CAAppInfo
import com.didi.casper.core.base.protocol.CACasperAnalyticsHandlerProtocol
import com.didichuxing.security.safecollector.WsgSecInfo
import com.lorretro.libdynamic.KfDynamicConfig
import com.lorretro.libdynamic.log.DynamicLogger
import com.lorretro.libdynamic.track.DynamicTracker
import java.util.LinkedHashMap
import java.util.Locale

class QUCasperAnalyticsHandlerImpl constructor(val dynamicConfig: KfDynamicConfig) : CACasperAnalyticsHandlerProtocol {
    override fun appConfigInfo(): CAAppInfo {
        // Without an application, a default CAAppInfo is returned and WsgSecInfo is never queried,
        // since each of its version calls is given the application.
        if(dynamicConfig.application == null) {
            return CAAppInfo()
        }
        val versionName:String? = WsgSecInfo.appVersionName(dynamicConfig.application)
        val versionCode:Int = WsgSecInfo.appVersionCode(dynamicConfig.application)
        val langCode = Locale.getDefault().language
        // A null version name becomes an empty string. The language is only the default locale's
        // language code, for example "en" for an en_US locale.
        val info:CAAppInfo = CAAppInfo(
            accessKeyId = 2,
            currentLanguage = langCode,
            appVersionName = versionName?:"",
            appVersionCode = versionCode,
            deviceInfo = mapOf("brand" to WsgSecInfo.brand()),
        )
        return info;
    }

    override fun boolWithName(toggleKey: String, key: String, defaultValue: Boolean): Boolean =
        DynamicTracker.boolWithName(toggleKey, key, defaultValue)

    override fun doubleWithName(toggleKey: String, key: String, defaultValue: Double): Double =
        DynamicTracker.doubleWithName(toggleKey, key, defaultValue)

    override fun enabledWithName(toggleKey: String, defaultValue: Boolean): Boolean =
        DynamicTracker.enabledWithName(toggleKey, defaultValue)

    override fun event(eventId: String, params: Map<String, Any>?): Unit {

        // Copies params into a new LinkedHashMap, so DynamicTracker always gets a non-null map
        // that keeps insertion order. Null params yield an empty map.
        DynamicTracker.trackEvent(eventId, LinkedHashMap<String, Any>().apply {
            params?.let { putAll(it) }
        })
    }

    override fun floatWithName(toggleKey: String, key: String, defaultValue: Float): Float =
        DynamicTracker.floatWithName(toggleKey, key, defaultValue)

    override fun intWithName(toggleKey: String, key: String, defaultValue: Int): Int =
        DynamicTracker.intWithName(toggleKey, key, defaultValue)

    override fun logE(e: Throwable?): Unit {
        // The message is passed through toString, so a null throwable or a null message logs the
        // text "null". Nothing is logged while no delegate is set.
        DynamicLogger.logDelegate?.e("CACasper_SDK_ERROR ", e?.message.toString())
    }

    override fun logInfo(message: String?): Unit {
        // A null message is logged as the text "null".
        DynamicLogger.logDelegate?.i("CACasper_SDK_INFO ", message.toString())
    }

    override fun longWithName(toggleKey: String, key: String, defaultValue: Long): Long =
        DynamicTracker.longWithName(toggleKey, key, defaultValue)

    override fun sampleEvent(eventId: String, params: Map<String, Any?>?, sampleRate: Float): Unit {
        // The cast to Map<String, Any> is unchecked, so entries whose values are null still reach
        // trackSampleEvent as they are.
        @Suppress("UNCHECKED_CAST")
        DynamicTracker.trackSampleEvent(eventId, LinkedHashMap<String, Any?>().apply {
            params?.let { putAll(it) }
        } as Map<String, Any>, sampleRate)
    }

    override fun stringWithName(toggleKey: String, key: String, defaultValue: String?): String? =
        DynamicTracker.stringWithName(toggleKey, key, defaultValue)


}
