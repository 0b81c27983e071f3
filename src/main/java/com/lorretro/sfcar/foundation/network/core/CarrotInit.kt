/*
 * Sets up the Carrot network library with the app context, a DNS input, log settings, a city ID
 * source and a per-URL hook that decides whether a request is carried by the new stack. The hook
 * delegates to a single TransHookHelper held for the object's lifetime. init runs Carrot.init
 * first, then builds CarrotNet's client and finally redirects the older HttpDns resolver to Lolly,
 * so both stacks resolve hosts the same way.
 */
package com.lorretro.sfcar.foundation.network.core

import android.content.Context
import com.didi.one.login.CoreLoginFacade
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

/**
 * 包装新网络服务
 */
object CarrotInit {

    /**
     * Created when CarrotInit is first initialized, so its Apollo listeners are registered then;
     * one instance serves every hook call.
     */
    private val transHookHelper = TransHookHelper()

    /**
     * 初始化
     */
    fun init() {
        val input = createDnsInput()
        Carrot.init(object : CarrotParam() {
            override fun getAppContext(): Context {
                return ContextUtils.getApplicationContext()
            }

            override fun getDnsInput(): DnsInput {
                return input
            }

            // A null URL is never routed through the new stack.
            private fun shouldTrans(httpUrl: HttpUrl?): Boolean {
                if (httpUrl == null) {
                    return false
                }
                return transHookHelper.shouldHook(httpUrl)
            }

            override fun connectTimeout(): Int {
                return super.connectTimeout()
            }

            override fun callTimeout(): Int {
                return super.callTimeout()
            }

            /**
             * 拿到城市信息
             */
            private fun getCityId(): Int {
                // A value of -1 means no cached city ID, so the ID is looked up again using the
                // application context.
                var cityId = ReverseLocationStore.a().c()
                if (cityId == -1) {
                    val context = ContextUtils.getApplicationContext()
                    cityId = ReverseLocationStore.a().a(context)
                }
                return cityId
            }

            override fun getHttpLogConfig2(): HttpLogConfig2 {
                return object : HttpLogConfig2() {
                    /**
                     * The same four keys are masked both in logged headers and in logged body
                     * fields.
                     */
                    private val sensitiveKeys = setOf("uid", "ticket", "password", "new_password")

                    override fun hideHeaders(): Set<String> {
                        return sensitiveKeys
                    }

                    override fun hideBodyKeys(): Set<String> {
                        return sensitiveKeys
                    }
                }
            }

            /**
             * 日志配置
             */
            override fun getHttpLogConfig(): HttpLogConfig {
                return object : HttpLogConfig{
                    override fun getLevel(request: Request?): HttpLoggingInterceptor.Level {
                        // Returns NONE for every request, so this logging config logs nothing.
                        return HttpLoggingInterceptor.Level.NONE
                    }
                }
            }

            override fun getTransHook(): TransHook {
                // Carrot asks this hook per request; the answer comes from
                // TransHookHelper.shouldHook.
                return TransHook { shouldTrans(it) }
            }

            override fun cityIdGetter(): CityIdGetter {
                return CityIdGetter { getCityId() }
            }
        })
        // CarrotNet.init runs only after Carrot.init has been called.
        CarrotNet.init()
        hookOldDns()
    }

    /**
     * 封装DNS请求参数
     */
    private fun createDnsInput(): DnsInput {
        return object : DnsInput {

            override fun getUid(): String? {
                return CoreLoginFacade.getUid()
            }

            override fun getPreHosts(): List<String> {
                // Returns a fresh list copied from DnsConstant.hostNames on each call.
                return DnsConstant.hostNames.toList()
            }

            override fun getBlackHosts(): List<String> {
                return DnsConstant.noHostNames.toList()
            }

            override fun openHttpDns(): Boolean {
                return true
            }

            override fun getUrl(): String? {
                return "https://httpdns.carrot.example/d?"
            }

        }
    }

    /**
     * 老的 http dns 也需要绕开
     */
    private fun hookOldDns() {
        // From here on the old HttpDns delegates both lookups and cache checks to Lolly.
        HttpDns.getInstance().setHooker(object : HttpDns.DnsHooker {
            override fun lookup(host: String?): MutableList<InetAddress> {
                // A null or empty host returns an empty address list without calling Lolly.
                if (host.isNullOrEmpty()) {
                    return ArrayList()
                }
                // Lolly's result is copied into a new mutable list to fit the hooker's return
                // type.
                return Lolly.lookup(host).toMutableList()
            }

            override fun cacheUseful(host: String?): Boolean {
                // A null or empty host reports no usable cache.
                if (host.isNullOrEmpty()) {
                    return false
                }
                return Lolly.cacheEnable(host)
            }
        })
    }

}
