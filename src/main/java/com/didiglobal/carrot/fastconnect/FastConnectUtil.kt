/*
 * Races two TCP connect attempts for one request and hands the network engine whichever socket
 * succeeds first. init registers listeners so remote toggle changes refresh the delay and host
 * list through updateApollo. It then installs an IFastConnection whose getSocket starts the normal
 * route at once and the fast route after delayTime milliseconds, both on the IO dispatcher. select
 * takes the first finished attempt, and if that attempt failed the other one is awaited. Sockets
 * from failed or losing attempts are closed, and an IOException is thrown when neither attempt
 * connects.
 */
package com.didiglobal.carrot.fastconnect

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.closeQuietly
import fensalia.Route
import fensalia.internal.connection.IFastConnection
import fensalia.internal.platform.Platform
import didinet.NetEngine
import java.io.IOException
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.selects.select
import org.json.JSONArray

object FastConnectUtil {

    /**
     * Toggle key read both by updateApollo for parameters and by isAllow for the on/off state.
     */
    const val apolloName = "old_fensalia_is_use_fast_connection"

    /**
     * Milliseconds the fast attempt waits before it starts connecting; updateApollo overwrites it
     * with the delay_time parameter.
     */
    var delayTime = 300L

    /**
     * updateApollo replaces the whole list from listener callbacks while getSocket reads it on
     * connecting threads, so the reference is volatile for visibility.
     */
    @Volatile
    private var urls = mutableListOf<String>()


    /**
     * Never throws: any failure is kept as the error with success false. A socket created before
     * the failure is still returned so the caller can close it.
     */
    private fun getResponse(route: Route, connectTimeout: Int, readTimeout: Int, isFast: Boolean): Response? {
        val url = route.address().url().hostAndPath()
        Logger.d("thb_test", "进入子建联fast=$isFast, ：$url ${route.socketAddress()}")
        var error: Throwable? = null
        var socket: Socket?=null
        val success: Boolean = try {
            socket = route.address()?.socketFactory()?.createSocket()
            socket?.soTimeout = readTimeout
            Platform.get().connectSocket(socket,route.socketAddress(), connectTimeout)
            true
        } catch (e: Throwable) {
            error = e
            Logger.d("thb_test", "fast=$isFast, 建联异常了：$url ${route.socketAddress()}--${error}")
            false
        }
        Logger.d("thb_test", "结束子建联fast=$isFast, ：$url ${route.socketAddress()}")
        return Response(socket, error, success)
    }


    /**
     * delayTime is written before black_host is parsed, so a malformed array still updates the
     * delay. An empty black_host returns early and keeps the previous list, and empty entries are
     * skipped. The new list is swapped in whole rather than edited in place.
     */
    private fun updateApollo() {
        try {
            val toggle = Apollo.getToggle(apolloName)
            if (toggle.allow()) {
                delayTime = toggle.experiment.getIntParam("delay_time", 300).toLong()
                val blackHost = toggle.experiment.getStringParam("black_host", "")
                Logger.d("thb_test", "阿波罗:delayTime=$delayTime, $blackHost")
                if (blackHost.isNullOrEmpty()) return
                val blackHost2 = mutableListOf<String>()
                val array = JSONArray(blackHost)
                for (i in 0 until array.length()) {
                    val str = array.optString(i)
                    if (str?.isNotEmpty() == true) {
                        blackHost2.add(str)
                    }
                }
                urls = blackHost2
            }
        } catch (e: Throwable) {
            // 配置解析失败时保留原有配置
        }
    }

    /**
     * Both listeners call updateApollo, so settings are read once the cached config is loaded and
     * again on every toggle state change.
     */
    fun init() {

        // 这里做一次全局初始化
        // 注册全局阿波罗监听

        Apollo.addCacheLoadedListener(object : OnCacheLoadedListener {
            override fun onCacheAlreadyLoaded() {
                updateApollo()
            }
        })
        Apollo.addToggleStateChangeListener(object : OnToggleStateChangeListener {
            override fun onStateChanged() {
                updateApollo()
            }
        })
        NetEngine.getInstance().setFastConnection(object : IFastConnection {

            override fun getSocket(
                normalRoute: Route,
                fastRoute: Route,
                connectTimeout: Int,
                readTimeout: Int
            ): Socket? {
                // 判断是否可以复合连接
                val host = try {
                    normalRoute.address().url().host()
                } catch (e: Throwable) {
                    null
                }
                val url = try {
                    normalRoute.address().url().hostAndPath()
                } catch (e: Throwable) {
                    null
                }

                // A host or URL that is null, empty, or throws while being read makes getSocket
                // return null without opening any socket.
                if (host?.isEmpty() != false || url?.isEmpty() != false) return null
                // A host found in urls is excluded from racing even when the toggle allows it.
                if (!isAllow() || urls.contains(host)) {
                    Logger.d("thb_test", "不可走复合连接，isAllow=${isAllow()}, url=$url")
                    return null
                }
                // 静默延迟请求

                return runBlocking {
                    var selectResponse: Response? = null
                    var normalResponse: Response? = null
                    var fastResponse: Response? = null
                    // Outside runBlocking's scope, so a connect still blocking after the other
                    // attempt won does not hold up the return.
                    val scope = CoroutineScope(Dispatchers.IO)
                    val normalJob = scope.async<Response?> {
                        normalResponse =
                            getResponse(normalRoute, connectTimeout, readTimeout, false)
                                .also { it?.isFast = false }
                        normalResponse
                    }
                    val fastJob = scope.async<Response?> {
                        // Example: with delayTime 300, if the normal route connects in 120 ms,
                        // select picks it and fastJob is cancelled during this delay, so the fast
                        // route never connects. If the normal route fails at 50 ms, the fast route
                        // starts at 300 ms and its result is awaited.
                        delay(delayTime)
                        fastResponse =
                            getResponse(fastRoute, connectTimeout, readTimeout, true).also {
                                it?.isFast = true
                            }
                        fastResponse
                    }
                    // 这段代码表示挑选出两个协程结果中最快完成的那个结果，并赋值给selectResponse变量。
                    selectResponse = select<Response?> {
                        normalJob.onAwait { it }
                        fastJob.onAwait { it }
                    }
                    // select yields whichever Response finished first, even a failed one; a null
                    // result is turned into an error.
                    if (selectResponse == null) throw IOException("快速建立连接的selectResponse怎么会为null ?!!")
                    var socket: Socket? = if (selectResponse!!.isSuccess) {
                        // 已经拿到结果
                        selectResponse!!.socket
                    } else {
                        // 2. 快速失败。这里判断快速失败的是哪个，然后等待另一个
                        val isFast = selectResponse!!.isFast
                        Logger.d("thb_test", "是否是fast连接=$isFast $url}")

                        // 快速失败，继续等待最后的结果
                        selectResponse = if (isFast) {
                            normalJob.await()
                        } else {
                            fastJob.await()
                        }
                        if (selectResponse?.isSuccess == true) selectResponse!!.socket else null
                    }
                    try {
                        // 3. 所有扩建连接全部失败，或者获取到了Socket。此时需要取消两个连接的协程请求
                        if (normalResponse?.isSuccess == false) {
                            Logger.d(
                                "thb_test",
                                "准备关闭普通连接 $url ${normalResponse?.socket}"
                            )
                            normalResponse?.socket?.closeQuietly()
                        }
                        if (fastResponse?.isSuccess == false) {
                            Logger.d(
                                "thb_test",
                                "准备关闭快速连接 $url ${fastResponse?.socket}"
                            )
                            fastResponse?.socket?.closeQuietly()
                        }
                        // 取消两个任务
                        normalJob.cancel()
                        fastJob.cancel()
                        // A blocking connect ends only after cancel; the losing socket is closed then.
                        normalJob.invokeOnCompletion { if (normalResponse !== selectResponse) normalResponse?.socket?.closeQuietly() }
                        fastJob.invokeOnCompletion { if (fastResponse !== selectResponse) fastResponse?.socket?.closeQuietly() }
                    } catch (e: Throwable) {

                    }
                    Logger.d("thb_test", "选用fast=${selectResponse?.isFast}，复合连接建联结果=${selectResponse?.isSuccess} 结束快速建联：$url}")
                    // socket is null only when both attempts failed.
                    if (socket == null) {
                        // 两个连接都没有拿到可用的socket
                        throw IOException("快速建立连接的socket为null")
                    }
                    return@runBlocking socket!!
                }
            }

            // True only when the toggle allows and urls holds at least one host; getSocket checks
            // this on every call.
            override fun isAllow(): Boolean {
                return Apollo.getToggle(apolloName).allow() && urls.isNotEmpty()
            }
        })
    }
}
