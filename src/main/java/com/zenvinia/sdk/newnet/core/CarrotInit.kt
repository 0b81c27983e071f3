/*
 * Wires the Carrot network stack at startup. It gives Carrot a parameter object whose callbacks
 * read login, location, UA and CarrotCommonApollo state, then starts the legacy fensaLia redirect,
 * installs the OkHttp client, routes legacy HttpDns lookups through Lolly, and finally registers
 * the Apollo listener. Carrot calls these callbacks later, so city ID and toggle values are read
 * at call time rather than captured here.
 */
package com.zenvinia.sdk.newnet.core

import android.content.Context
import androidx.annotation.RestrictTo
import com.didi.one.login.CoreLoginFacade
import com.didiglobal.carrot.Carrot
import com.didiglobal.carrot.CarrotParam
import com.didiglobal.carrot.dns.DnsInput
import com.didiglobal.lolly.Lolly
import com.didiglobal.rabbit.bridge.CityIdGetter
import com.didiglobal.rabbit.bridge.HttpLogConfig
import com.didiglobal.rabbit.bridge.HttpLogConfig2
import com.didiglobal.rabbit.bridge.TransHook
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.util.ContextUtils
import com.zenvinia.sdk.util.WebUaHandler
import selvolor.HttpDns
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.HttpUrl

@RestrictTo(RestrictTo.Scope.LIBRARY)
object CarrotInit {

    private val transHookHelper = TransHookHelper()

    fun init() {
        // DnsInput 用于提供 HttpDns 能力
        val dnsInput = object : DnsInput {
            // Each call returns a fresh mutable copy of the constant arrays, so callers cannot
            // alter DnsConstant.
            override fun getBlackHosts(): MutableList<String?> = DnsConstant.blackHost.toMutableList()
            override fun getPreHosts(): MutableList<String?> = DnsConstant.preHost.toMutableList()
            override fun getUid(): String? = CoreLoginFacade.getUid()
            override fun getUrl(): String = DnsConstant.hdUrl
            override fun openHttpDns(): Boolean {
                return true
            }
        }

        Carrot.init(object : CarrotParam() {
            override fun getAppContext(): Context = ContextUtils.getApplicationContext()
            override fun configVersion(): Int {
                return CarrotCommonApollo.configVer()
            }

            // The URL is ignored: body-code upload is one global switch.
            override fun bodyCodeApi(url: HttpUrl?) = CarrotCommonApollo.isUploadBodyCode()

            // A null URL yields false; otherwise the business-info list decides, and that list
            // answers true for every URL while the feature is disabled.
            override fun businessInfoApi(url: HttpUrl?) = url?.let {
                CarrotCommonApollo.isBusinessInfoUrl(it)
            } ?: false

            override fun callIdApi(url: HttpUrl?) = url?.let {
                CarrotCommonApollo.isCallIdApi(it)
            } ?: false

            override fun getDnsInput(): DnsInput = dnsInput

            override fun getTransHook(): TransHook {
                return TransHook.NONE
            }

            override fun getHttpLogConfig2(): HttpLogConfig2 {
                return object : HttpLogConfig2() {
                    /**
                     * One key set serves both headers and body fields, so these names are masked
                     * in either place.
                     */
                    private val hideKeys = mutableSetOf("uid", "ticket", "password", "new_password")
                    override fun hideHeaders() = hideKeys
                    override fun hideBodyKeys() = hideKeys
                }
            }

            override fun webUA() = WebUaHandler.webUA
            override fun cityIdGetter(): CityIdGetter {
                // The city ID is looked up from the reverse-location store on every call.
                return CityIdGetter { ReverseLocationStore.getInstance().getCityId(ContextUtils.getApplicationContext()) }
            }
            override fun getHttpLogConfig(): HttpLogConfig {
                return HttpLogConfig.DEFAULT
            }
        })

        // 注册旧库 fensaLia 网络
        OldNetRedirect.start()

        // 初始化 Carrot 使用的 okhttp 客户端
        CarrotNet.initCarrot()

        // 旧库 HttpDns 的解析转由 Lolly 处理
        HttpDns.getInstance().setHooker(object: HttpDns.DnsHooker {
            override fun cacheUseful(hostname: String?): Boolean {
                // Null or empty host names report no usable cache and resolve to an empty list
                // without reaching Lolly.
                if (hostname.isNullOrEmpty()) return false;
                return Lolly.cacheEnable(hostname)
            }
            @Throws(UnknownHostException::class)
            override fun lookup(hostname: String?): MutableList<InetAddress?> {
                if (hostname.isNullOrEmpty()) return mutableListOf()
                return Lolly.lookup(hostname!!).toMutableList()
            }
        })

        // 注册通用 Apollo 完成后操作
        CarrotCommonApollo.init()
    }
}
