/*
 * Batches DNS host lookups for an HTTP resolver, sending each set at once or queueing it until a
 * count threshold or a timer fires. queryHostList runs on the DNS thread and either calls
 * sendHttpRequest directly or appends to willQuery. CycleHandler flushes willQuery when the
 * delayed message 1 arrives. sendHttpRequest skips hosts already in flight, which it tracks in
 * hostsInQuery, and on reply either stores the records in CacheManager or drops their cached
 * entries. start must accept a count and time above 1 to switch batching on; until then each
 * request is sent directly while the network is up.
 */
package com.didiglobal.lolly

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.didiglobal.lolly.utils.GsonUtil.printMost
import com.didiglobal.lolly.utils.HttpSender
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.NetUtils
import com.didiglobal.lolly.utils.OmgUtl

object BufferQuery : NetUtils.Listener {

    private var tag = "BufferQuery-Lolly"
    /**
     * A host is added here before its request is sent and removed when a success reply is handled.
     */
    private val hostsInQuery = LinkedHashSet<String>() // 记录正在查询的 host，防止重复查询
    private var count: Int = 0
    private var time: Int = 0
    private var useBuffer: Boolean = false
    /**
     * Kept in insertion order without duplicates, because queryHostList checks contains before
     * adding.
     */
    private var willQuery = mutableListOf<String>()

    private val handler = CycleHandler()

    /**
     * Uses the main looper only as a timer and moves the flush to the DNS thread; if the network
     * is down there, the queue is kept for a later call.
     */
    class CycleHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == 1) {
                runOnDnsThread {
                    if (NetUtils.netAvailable()) {
                        sendHttpRequest(willQuery.toSet())
                        willQuery.clear()
                    }
                }
            }
        }
    }

    /**
     * 查询接口请求
     */
    private fun sendHttpRequest(hosts: Set<String>?) {
        if (hosts.isNullOrEmpty()) {
            return
        }
        Logger.i(tag, "sendHttpRequest hosts=" + hosts.printMost(3))
        val realQueryHosts = LinkedHashSet<String>()
        hosts.forEach {
            if (!hostsInQuery.contains(it)) {
                realQueryHosts.add(it)
            } else {
                Logger.i(tag, "hostsInQuery contains $it")
            }
        }
        if (realQueryHosts.isEmpty()) {
            return
        }
        // Marking hosts before the call stops a second call, made before the reply, from
        // requesting them again.
        hostsInQuery.addAll(realQueryHosts)
        HttpSender.getAddress(realQueryHosts, { list ->
            runOnDnsThread {
                Logger.i(tag, "HttpResponse hosts=" + list.map { "${it.host} ${it.ips.size}" }.toSet().printMost(3)) // 这里主要打印一下查询到解析记录的 host
                CacheManager.insertOrUpdateRecord(list)
                hostsInQuery.removeAll(realQueryHosts)
            }
        }, { httpCode, errorCode ->
            runOnDnsThread {
                // 降级删除 db 与 内存 cache 的对应数据。httpCode 是接口状态码；errorCode 是状态码具体 code
                CacheManager.deleteRecordByHosts(realQueryHosts.toList())
                val map = hashMapOf<String, Any>(
                    "http_code" to httpCode,
                    "err_code" to errorCode,
                    "hosts" to realQueryHosts.joinToString(",")
                )
                OmgUtl().track(1.0, "tech_httpdns_degrade_del_cache", map)

                Logger.i(tag, "degrade: deleteCache hosts.size=${realQueryHosts.size} httpCode=$httpCode errorCode=$errorCode")
            }
        })
    }

    override fun onAvailable() {
        // With batching on, an empty set adds nothing but runs the threshold and timer logic on
        // hosts queued while offline.
        queryHostList(LinkedHashSet())
    }

    fun queryHost(host: String) {
        queryHostList(setOf(host))
    }

    /**
     * 对外提供合并查询的方法
     */
    fun queryHostList(hosts: Set<String>?, immediately: Boolean = false) {
        if (hosts == null) {
            return
        }
        runOnDnsThread {

            val isAvailable = NetUtils.netAvailable()
            if (!isAvailable) {
                Logger.e(tag, "queryHostList !isNetAvailable")
            }
            if ((!useBuffer || immediately) && isAvailable) { // 未开启合并查询或要求立即查询
                Logger.i(tag, "not query request hosts.size=" + hosts.size)
                sendHttpRequest(hosts)
            } else { // 开启合并查询
                var realAdd = 0
                hosts.forEach {
                    if (!willQuery.contains(it)) {
                        willQuery.add(it)
                        realAdd++
                    }
                }
                Logger.i(tag, "add query hosts.size=" + hosts.size + ",realAdd.size=" + realAdd)

                // While offline, hosts stay queued and no timer starts; onAvailable picks them up
                // later.
                if (!isAvailable) {
                    return@runOnDnsThread
                }

                // Sends full batches from the head of the queue. For example, with count 5 and 12
                // queued, it sends two batches of 5 and leaves 2, which then start the timer.
                while (willQuery.size >= count) { // 如果当前数量达到阈值，直接发送请求
                    Logger.i(tag, "query request hosts.size=" + count)
                    sendHttpRequest(willQuery.subList(0, count).toSet())
                    if (willQuery.size == count) {
                        willQuery.clear()
                    } else {
                        willQuery = willQuery.subList(count, willQuery.size)
                    }
                    // 发送消息，取消定时器
                    Logger.i(tag, "removeTimer")
                    // Drops any pending timer; if hosts are left over, the check below starts a
                    // fresh full-length one.
                    handler.removeCallbacksAndMessages(null)
                }

                if (willQuery.size > 0 && !handler.hasMessages(1)) { // 启动定时器
                    Logger.i(tag, "startTimer")
                    // time is in seconds.
                    handler.sendEmptyMessageDelayed(1, (time * 1000).toLong())
                }

            }
        }
    }

    fun start(count: Int, time: Int) {
        val oldCount = this.count
        Logger.i(tag, "start count=$count time=$time")
        if (count == oldCount && time == this.time) {
            Logger.i(tag, "start same param")
            return
        }

        // A rejected value keeps the earlier settings.
        if (count <= 1 || time <= 1) {
            Logger.e(tag, "start param error")
            return
        }

        // count stays 0 until the first accepted start, so the listener is registered only once.
        if (oldCount == 0) {
            NetUtils.addListener(this)
        }

        this.count = count
        this.time = time
        this.useBuffer = true
    }

    override fun onLost() {
    }
}
