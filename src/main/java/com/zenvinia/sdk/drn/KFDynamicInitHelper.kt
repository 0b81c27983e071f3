/*
 * Configures the dynamic rendering framework. KfDynamic receives the bridge, the log and track
 * delegates, a DRN bundle configuration, the Casper network settings and a page render delegate
 * for fonts. After initialization, debug builds turn off Casper caching, and the DRN router is set
 * up with KFDRNCommonRouterDelegate. The DRN configuration values are getters, so each read
 * returns the current location city, login uid and token rather than values captured during init.
 */
package com.zenvinia.sdk.drn

import android.app.Application
import android.content.Context
import android.graphics.Typeface

import com.didi.casper.core.base.protocol.CACasperPageRenderProtocol
import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.drn.core.BundleManagementModuleConfig
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.Utils
import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.common.router.DRNRouterProvider
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.drn.commonrouter.KFDRNCommonRouterDelegate
import com.zenvinia.sdk.font.getTypeFaceFromName
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.sidebar.hummer.LoggerDelegate
import com.zenvinia.sdk.sidebar.hummer.TrackDelegate
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.libdynamic.KfDynamic
import com.lorretro.libdynamic.KfDynamicConfig
import com.lorretro.libdynamic.bridge.DynamicBridge
import com.lorretro.libdynamic.casper.init.CasperConfig
import com.lorretro.libdynamic.drn.init.DrnConfig
import com.lorretro.libdynamic.net.DynamicNet

object KFDynamicInitHelper {


    @JvmStatic
    fun init(app: Application, bridge: DynamicBridge.BridgeDelegate, casperNet: DynamicNet.CasperHttpDelegate) {
        KfDynamic.initialize(
            KfDynamicConfig.Builder(app)
                .setBridge(bridge)
                .setLog(LoggerDelegate())
                .setTrack(TrackDelegate())
                .setDrn(DrnConfig(object : BundleManagementModuleConfig() {
                    override val accessKeyId: Int
                        get() = KFConst.ACCESS_KEY_ID.toInt()

                    // A null version name from WsgSecInfo becomes an empty string; the token below
                    // falls back the same way.
                    override val appVersion: String
                        get() = WsgSecInfo.appVersionName(app) ?: ""

                    // The production bundle domain can be overridden with system property
                    // kf.drn.bundle.host.
                    override val prodEnvDomain: String
                        get() = System.getProperty("kf.drn.bundle.host", "https://conf.example/")

                    override val devEnvDomain: String
                        get() = "https://drn-dev.example/"

                    override val appLanguage: String
                        get() = "zh-CN"

                    override val cityId: Int
                        get() = ReverseLocationStore.getsInstance().cityId

                    override fun getUid(): String? {
                        return CoreLoginFacade.getUid()
                    }

                    override val token: String
                        get() = CoreLoginFacade.getToken() ?: ""

                    // Each read returns a new empty map, so no extra parameters are supplied.
                    override val extraParams: Map<String?, Any?>
                        get() = linkedMapOf()
                }))
                .setCasper(
                    CasperConfig( "https://casper-agent.example", null,
                        casperNet)
                )
                .setCasperPageRenderDelegate(object: CACasperPageRenderProtocol {
                    // No work is done before a render.
                    override fun beforeRender(any: Any?) {

                    }

                    override fun loadFont(
                        context: Context,
                        fontFamily: String?,
                        style: Int?
                    ): Typeface? {
                        LogUtil.d("KfCasperInitHelper loadFont: $fontFamily")
                        // Without a font family no typeface is returned; otherwise the name is
                        // resolved by getTypeFaceFromName.
                        return if (fontFamily != null) {
                            getTypeFaceFromName(fontFamily)
                        } else {
                            null
                        }
                    }

                })
                .build()
        )

        // Only in debug builds does Casper ignore its cache, and this is set after
        // KfDynamic.initialize has run.
        if (Utils.isDebug(app.applicationContext)) {
            CACasperSDKEngine.getCACasperConfig().cacheConfig.ignoreCache = true
        }
        // Router setup comes last, after the dynamic framework is initialized.
        DRNRouterProvider.init(app, KFDRNCommonRouterDelegate())
    }
}
