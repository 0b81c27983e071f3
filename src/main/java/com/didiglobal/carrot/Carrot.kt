/*
 * Sets up the app's networking once per process and exposes the stored settings. init keeps the
 * CarrotParam, prepares the event and push helpers, builds a RabbitConfig whose callbacks call
 * back into that param, and initializes Rabbit. When the param's DNS input enables HTTP DNS, init
 * also starts Lolly with a client that can append diagnostic query parameters. The getters return
 * 0 or null before init. startNetMonitor and startWeakNet do nothing until init has stored a
 * context.
 */
package com.didiglobal.carrot

import android.content.Context

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didiglobal.carrot.fastconnect.FastConnectUtil
import com.didiglobal.carrot.interceptor.CarrotDnsInterceptor
import com.didiglobal.carrot.interceptor.CarrotHttp2Https
import com.didiglobal.carrot.interceptor.CarrotHttps2Http
import com.didiglobal.carrot.interceptor.CarrotLogoutNotice
import com.didiglobal.carrot.interceptor.CarrotRequestInfoUpload
import com.didiglobal.carrot.interceptor.LoaderInterceptorImpl
import com.didiglobal.carrot.omg.OmegaSenderImpl
import com.didiglobal.carrot.trans.PushListener
import com.didiglobal.carrot.trans.TransSenderImpl
import com.didiglobal.carrot.util.CarrotAppUtil
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.VersionUtil
import com.didiglobal.lolly.Lolly
import com.didiglobal.lolly.LollyConfig
import com.didiglobal.lolly.getIpSource
import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.bridge.BusinessInfoApi
import com.didiglobal.rabbit.bridge.CallIdApi
import com.didiglobal.rabbit.bridge.RabbitConfig
import com.didiglobal.rabbit.bridge.WebUaGetter
import com.didiglobal.teemo.Teemo
import com.didiglobal.teemo.WeakNet

import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object Carrot {
    /**
     * Set only by the first init call. Until then configVersion() returns 0 and context() and
     * params() return null.
     */
    private var params: CarrotParam? = null

    internal var debug: Boolean = false

    private val transSender = TransSenderImpl()
    private val omegaSender = OmegaSenderImpl()
    /**
     * The flag is set before any setup runs. If setup throws part way through, later init calls
     * still skip the whole body and will not retry.
     */
    private val initialized = AtomicBoolean(false)


    @JvmStatic
    fun configVersion(): Int = params?.configVersion() ?: 0

    @JvmStatic
    fun context(): Context? = params?.appContext


    @JvmStatic
    fun init(param: CarrotParam) {
        // Only the caller that flips the flag from false to true runs setup. Any later call, even
        // with a different param, is ignored.
        if (initialized.compareAndSet(false, true)) {
            this.params = param
            val appContext = param.appContext
            debug = CarrotAppUtil.isDebugMode(appContext)

            OmegaSenderImpl.init(appContext)
            PushListener.init()

            val dnsInput = param.dnsInput
            // This one flag decides three things: whether the DNS interceptor is installed,
            // whether Rabbit resolves through Lolly or Dns.SYSTEM, and whether Lolly is started
            // further down.
            val openHttpDns = dnsInput.openHttpDns()
            if (openHttpDns) {
                LoaderInterceptorImpl.setDnsInterceptor(CarrotDnsInterceptor())
            }

            // The WebUaGetter, CallIdApi and BusinessInfoApi objects hold no values of their own.
            // They call param on every use, so the answers follow the param's current state.
            val builder = RabbitConfig.Builder()
                    .transSender(transSender)
                    .dns(if (openHttpDns) Lolly else Dns.SYSTEM)
                    .hookConfig(param.hookConfig)
                    .transHook(param.transHook)
                    .omegaSender(omegaSender)
                    .localLoader(LoaderInterceptorImpl)
                    .cityIdGetter(param.cityIdGetter())
                    .httpLogConfig(param.getHttpLogConfig())
                    .httpLogConfig2(param.getHttpLogConfig2())
                    .userAgent(VersionUtil.getUserAgent(appContext))
                    .callTimeout(param.callTimeout())
                    .connectTimeout(param.connectTimeout())
                    .webUaGetter(object : WebUaGetter {
                        override fun webUa(): String {
                            return param.webUA()
                        }
                    })
                    .callIdApi(object : CallIdApi {
                        override fun hit(url: HttpUrl): Boolean {
                            return param.callIdApi(url)
                        }
                    })
                    .businessInfoApi(object : BusinessInfoApi {
                        override fun hit(url: HttpUrl): Boolean {
                            return param.businessInfoApi(url)
                        }
                    })

            Logger.i("Carrot", "rabbit.init:::")
            // Rabbit must be initialized here because Rabbit.instance.parseClient below wraps the
            // HTTP DNS client.
            Rabbit.instance.init(builder.build())

            // Any Throwable from FastConnectUtil.init is swallowed, so the HTTP DNS and
            // interceptor setup after it still runs.
            try {
                FastConnectUtil.init()
            } catch (ignore: Throwable) {
            }

            if (openHttpDns) {
                // The getter is fetched once, but its id is read again on each request the
                // interceptor handles.
                val cityIdGetter = param.cityIdGetter()
                // 阿波罗防劫持
                val client = OkHttpClient().newBuilder()
                        .addNetworkInterceptor(Interceptor { chain ->
                            var url = chain.request().url
                            // The toggle is checked on every request. When it is off, the request
                            // goes out with its URL unchanged.
                            if (!Apollo.getToggle("psg_temp_dns_use_vip").allow()) {
                                Logger.d("VipAndLocal", "阿波罗未开，不走防劫持逻辑")
                            } else {
                                val requestBuilder = url.newBuilder()
                                // url is only replaced at the very end of this block. If any step
                                // throws, runCatching leaves the original URL in use.
                                kotlin.runCatching {
                                    val connection = chain.connection()
                                    // 城市ID
                                    requestBuilder.addQueryParameter("cityid", cityIdGetter.id.toString())
                                    // 连接的IP
                                    connection?.socket()?.inetAddress?.hostAddress?.let {
                                        requestBuilder.addQueryParameter("connIp", it)
                                    }

                                    dnsInput.uid?.let {
                                        requestBuilder.addQueryParameter("uid", it)
                                    }
                                    // 连接的IP来源
                                    requestBuilder.addQueryParameter("connSource", getIpSource((if (connection != null && connection.socket() != null) connection.socket().inetAddress else null)))
                                    // app平台
                                    requestBuilder.addQueryParameter("osType", "android")
                                    // app版本
                                    WsgSecInfo.appVersionName(appContext)?.let {
                                        requestBuilder.addQueryParameter("appVersion", it)
                                    }
                                    // 包名
                                    WsgSecInfo.packageName(appContext)?.let {
                                        requestBuilder.addQueryParameter("bundleID", it)
                                    }
                                    url = requestBuilder.build()
                                }
                            }
                            // For example, with the toggle on, a request to a?x=1 goes out as
                            // a?x=1&cityid=…&osType=android…. With the toggle off, it goes out as
                            // a?x=1.
                            chain.proceed(chain.request().newBuilder().url(url).build())
                        }).build()

                val client1 = Rabbit.instance.parseClient(client)
                // A null uid is passed as an empty string. url() always returns dnsInput.url.
                Lolly.start(appContext, object : LollyConfig("carrot_httpdns_v2",
                        dnsInput.uid ?: "", dnsInput.preHosts, client1) {
                    override fun url(): String {
                        return dnsInput.url
                    }
                })
            }


            // These four start whether or not HTTP DNS is on.
            CarrotHttp2Https.start()
            CarrotHttps2Http.start()
            CarrotRequestInfoUpload.start()
            CarrotLogoutNotice.start()

        }
    }

    @JvmStatic
    fun params(): CarrotParam? = params

    @JvmStatic
    fun startNetMonitor() {
        // Teemo is initialized before the monitor starts, because CarrotNetMonitor.start registers
        // a Teemo listener and track reads Teemo values.
        Teemo.init(context() ?: return)
        CarrotNetMonitor.start()
    }

    @JvmStatic
    fun startWeakNet(json: String) {
        // Lolly is passed as the resolver even when init did not start it.
        WeakNet.start(context() ?: return, Lolly, json)
    }
}
