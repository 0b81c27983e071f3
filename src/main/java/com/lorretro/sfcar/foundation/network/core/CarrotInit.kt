package com.lorretro.sfcar.foundation.network.core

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

/**
 * 包装新网络服务
 */
object CarrotInit {

    /**
     * The helper's constructor registers Apollo listeners, so a single instance is created and
     * shared by the trans hook.
     */
    private val transHookHelper = TransHookHelper()

    /**
     * 初始化
     */
    fun init() {
        // The DNS input is built once, and the same object is returned on every request for it.
        val input = createDnsInput()
        Carrot.a(object : CarrotParam() {
            override fun a(): Context {
                return ContextUtils.getApplicationContext()
            }

            override fun b(): DnsInput {
                return input
            }

            // A null URL is never routed through the trans hook.
            private fun shouldTrans(httpUrl: HttpUrl?): Boolean {
                if (httpUrl == null) {
                    return false
                }
                return transHookHelper.shouldHook(httpUrl)
            }

            override fun h(): Int {
                return super.h()
            }

            override fun i(): Int {
                return super.i()
            }

            /**
             * 拿到城市信息
             */
            private fun getCityId(): Int {
                // -1 means no cached city, so the lookup falls back to the context-based call.
                var cityId = ReverseLocationStore.a().c()
                if (cityId == -1) {
                    val context = ContextUtils.getApplicationContext()
                    cityId = ReverseLocationStore.a().a(context)
                }
                return cityId
            }

            override fun g(): HttpLogConfig2 {
                return object : HttpLogConfig2() {
                    /**
                     * Both accessors return the same key set, so uid, ticket, password and
                     * new_password are treated alike in either place.
                     */
                    private val sensitiveKeys = setOf("uid", "ticket", "password", "new_password")

                    override fun a(): Set<String> {
                        return sensitiveKeys
                    }

                    override fun b(): Set<String> {
                        return sensitiveKeys
                    }
                }
            }

            /**
             * 日志配置
             */
            override fun f(): HttpLogConfig {
                return object : HttpLogConfig{
                    /**
                     * NONE is returned for every request, so this config logs nothing regardless
                     * of URL.
                     */
                    override fun a(request: Request?): HttpLoggingInterceptor.Level {
                        return HttpLoggingInterceptor.Level.NONE
                    }
                }
            }

            override fun d(): TransHook {
                return TransHook { shouldTrans(it) }
            }

            override fun e(): CityIdGetter {
                return CityIdGetter { getCityId() }
            }
        })
        CarrotNet.init()
        hookOldDns()
    }

    /**
     * 封装DNS请求参数
     */
    private fun createDnsInput(): DnsInput {
        return object : DnsInput {

            override fun c(): String? {
                // May be null, which the nullable return type allows.
                return LoginFacade.d()
            }

            override fun d(): List<String> {
                // Returns a fresh list copied from DnsConstant.preHost on each call.
                return DnsConstant.preHost.toList()
            }

            override fun a(): Boolean {
                return true
            }

            override fun b(): String? {
                return "https://httpdns.carrot.example/d?"
            }

        }
    }

    /**
     * 老的 http dns 也需要绕开
     */
    private fun hookOldDns() {
        // Requests that still go through HttpDns are resolved via Lolly as well.
        HttpDns.a().a(object : HttpDns.DnsHooker {
            override fun a(host: String?): MutableList<InetAddress> {
                // A null or empty host yields an empty address list without calling Lolly.
                if (host.isNullOrEmpty()) {
                    return ArrayList()
                }
                return Lolly.a.lookup(host)
            }

            override fun b(host: String?): Boolean {
                // A null or empty host is reported as false without querying Lolly.
                if (host.isNullOrEmpty()) {
                    return false
                }
                return Lolly.a(host)
            }
        })
    }

}
