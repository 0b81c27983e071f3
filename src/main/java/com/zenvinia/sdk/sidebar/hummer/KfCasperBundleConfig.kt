/*
 * Supplies bundle-management settings with a fixed language and an empty extra-params map, and
 * falls back to empty strings when the app version or the token is null.
 */
package com.zenvinia.sdk.sidebar.hummer

import android.app.Application
import com.didi.drn.core.BundleManagementModuleConfig
import com.didi.one.login.CoreLoginFacade
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore

/**
 * Holds the application and fills the BundleManagementModuleConfig params from the app, login and
 * location state, read on each call.
 */
class KfCasperBundleConfig(val application: Application) : BundleManagementModuleConfig() {
    override val accessKeyId: Int
        get() = KFConst.ACCESS_KEY_ID.toInt()

    override val appVersion: String
        get() = WsgSecInfo.appVersionName(application) ?: ""

    override val appLanguage: String
        get() = "zh-CN"

    override val cityId: Int
        get() = ReverseLocationStore.getsInstance().cityId

    /**
     * Unlike token, the uid is returned as is, so it can be null.
     */
    override fun getUid(): String? {
        return CoreLoginFacade.getUid()
    }

    override val token: String
        get() = CoreLoginFacade.getToken() ?: ""

    /**
     * A new empty map is built on each read.
     */
    override val extraParams: Map<String?, Any?>
        get() = linkedMapOf()
}
