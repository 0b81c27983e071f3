/*
 * Sets up the Carrot HTTP stack: init builds a DnsInput, then passes Carrot a CarrotParam whose
 * callbacks supply DNS settings, log masking, a per-URL trans decision and a city id. It then
 * initialises CarrotNet and finally sends the older HttpDns lookups through Lolly. Every trans
 * decision goes through the single TransHookHelper held here, so all requests share its
 * Apollo-driven lists.
 */
package com.lorretro.pubmodule.foundation.network.core

import android.content.Context
import com.didi.one.login.LoginFacade
import com.didiglobal.carrot.Carrot
import com.didiglobal.carrot.CarrotParam
import com.didiglobal.carrot.dns.DnsInput
import com.didiglobal.lolly.Lolly
import com.didiglobal.rabbit.bridge.CityIdGetter
import com.didiglobal.rabbit.bridge.HttpLogConfig
import com.didiglobal.rabbit.bridge.HttpLogConfig2
import com.didiglobal.rabbit.bridge.TransHook
import com.didiglobal.rabbit.interceptor.HttpLoggingInterceptor
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.util.ContextUtils
import selvolor.HttpDns
import java.net.InetAddress
import okhttp3.HttpUrl
import okhttp3.Request

object CarrotInit {
    /**
     * Built when the object is first accessed, so its Apollo listeners are registered before init
     * runs.
     */
    private val transHookHelper = TransHookHelper()

    @JvmStatic
    fun getTransHookHelper(): TransHookHelper {
        return transHookHelper
    }

    fun init() {
        val input = getDnsInput()
        Carrot.init(object : CarrotParam() {
            override fun getAppContext(): Context = ContextUtils.a()

            override fun getDnsInput(): DnsInput = input

            override fun connectTimeout() = super.connectTimeout()

            override fun callTimeout() = super.callTimeout()

            // The same four names are masked in both headers and body keys, so editing
            // sensitiveKeys changes both.
            override fun getHttpLogConfig2() = object : HttpLogConfig2() {
                private val sensitiveKeys = setOf("uid", "ticket", "password", "new_password")

                override fun hideHeaders(): Set<String> = sensitiveKeys
                override fun hideBodyKeys(): Set<String> = sensitiveKeys
            }

            override fun getHttpLogConfig() = object : HttpLogConfig {
                // Returns NONE for every request, including a null one, so this config switches
                // logging off throughout.
                override fun getLevel(request: Request?): HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE
            }

            override fun getTransHook() = TransHook { url -> isTransUrl(url) }

            override fun cityIdGetter() = CityIdGetter { cityId }
            // A null URL is never transformed; any other URL is decided by the shared helper.
            private fun isTransUrl(url: HttpUrl?): Boolean {
                if (url == null) return false
                return getTransHookHelper().shouldTrans(url)
            }

            // Recomputed on every CityIdGetter call and never cached; a first result of -1
            // triggers a second lookup that takes the context.
            private val cityId: Int
                get() {
                    var cityId = ReverseLocationStore.a().c()
                    if (cityId == -1) {
                        val context = ContextUtils.a()
                        cityId = ReverseLocationStore.a()
                            .a(context)
                    }
                    return cityId
                }
        })
        CarrotNet.init()
        hookOldDns()
    }

    /**
     * Each call copies the pre-resolved and blacklisted hosts from DnsConstant into new lists, and
     * HTTP DNS is always switched on.
     */
    private fun getDnsInput(): DnsInput {
        return object : DnsInput {
            override fun getUid(): String? = LoginFacade.d()

            override fun getPreHosts() = DnsConstant.hosts.toList()

            override fun getBlackHosts() = DnsConstant.emptyHosts.toList()

            override fun openHttpDns(): Boolean = true

            override fun getUrl(): String = "https://httpdns.rideservice.example/d?"
        }
    }

    /**
     * A null or empty host returns an empty address list or false at once, so Lolly is only asked
     * about real host names.
     */
    private fun hookOldDns() {
        HttpDns.getInstance().setHooker(
            object : HttpDns.DnsHooker {
                override fun lookup(host: String?): MutableList<InetAddress> {
                    if (host.isNullOrEmpty()) {
                        return mutableListOf()
                    }
                    return Lolly.lookup(host).toMutableList()
                }

                override fun cacheUseful(host: String?): Boolean {
                    if (host.isNullOrEmpty()) {
                        return false
                    }
                    return Lolly.cacheEnable(host)
                }
            }
        )
    }
}
