/*
 * Maps the Casper SDK's analytics protocol onto the app's own services. Events go to the app's
 * tracker, and errors and info go to remote debug logging. App metadata comes from the security
 * info collector and the locale store. Typed config lookups go to Apollo experiment parameters and
 * toggles; no method keeps state between calls.
 */
package com.zenvinia.onecar.lorretro.hummer.casperimpl

import com.didi.casper.core.base.protocol.CAAppInfo
import com.didi.casper.core.base.protocol.CACasperAnalyticsHandlerProtocol
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.business.lawpop.LawPopRequestManager
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore

class QUCasperAnalyticsHandlerImpl : CACasperAnalyticsHandlerProtocol {

    override fun event(eventId: String, params: Map<String, Any>?) {
        KotlinKit.asTrackEvent(
            eventId,
            mutableMapOf<String, Any>().apply {
                params?.let {
                    putAll(it)
                }
            })
    }

    override fun logE(msg: Throwable?) {
        LogUtil.logDebugRemote("CACasper_SDK_ERROR ${msg?.message}")
    }

    override fun logInfo(msg: String?) {
        LogUtil.logDebugRemote("CACasper_SDK_INFO $msg")
    }

    override fun appConfigInfo(): CAAppInfo {
        // Without an app context, a default CAAppInfo is returned and no version data is queried.
        if (LawPopRequestManager.getAppContext() == null) return CAAppInfo()
        val versionName: String? = WsgSecInfo.appVersionName(LawPopRequestManager.getAppContext())
        val versionCode: Int = WsgSecInfo.appVersionCode(LawPopRequestManager.getAppContext())
        val lang = MultiLocaleStore.getInstance().getLocaleCode()
        return CAAppInfo(
            currentLanguage = lang!!,
            appVersionCode = versionCode,
            appVersionName = versionName ?: "",
            accessKeyId = 2,
            deviceInfo = mapOf(
                Pair(
                    "brand",
                    WsgSecInfo.brand()
                )
            )
        )
    }

    override fun boolWithName(toggleKey: String, key: String, defaultValue: Boolean): Boolean {
        // The result is cast directly, so the value found must be a Boolean.
        return ApolloUtil.getApolloExperimentParam(toggleKey, key, defaultValue) as Boolean
    }

    override fun doubleWithName(toggleKey: String, key: String, defaultValue: Double): Double {
        // Numeric lookups cast to Number and then convert, so an Integer stored under the key can
        // still be read as a double. A non-numeric value throws ClassCastException.
        return (ApolloUtil.getApolloExperimentParam(toggleKey, key, defaultValue) as Number).toDouble()
    }

    override fun enabledWithName(toggleKey: String, defaultValue: Boolean): Boolean {
        // This reads the toggle's on/off status rather than one of its parameters.
        return ApolloUtil.getStatus(toggleKey, defaultValue)
    }

    override fun floatWithName(toggleKey: String, key: String, defaultValue: Float): Float {
        return (ApolloUtil.getApolloExperimentParam(toggleKey, key, defaultValue) as Number).toFloat()
    }

    override fun intWithName(toggleKey: String, key: String, defaultValue: Int): Int {
        return (ApolloUtil.getApolloExperimentParam(toggleKey, key, defaultValue) as Number).toInt()
    }

    override fun longWithName(toggleKey: String, key: String, defaultValue: Long): Long {
        return (ApolloUtil.getApolloExperimentParam(toggleKey, key, defaultValue) as Number).toLong()
    }

    override fun stringWithName(toggleKey: String, key: String, defaultValue: String?): String? {
        return ApolloUtil.getApolloExperimentParam(toggleKey, key, defaultValue) as String?
    }

}
