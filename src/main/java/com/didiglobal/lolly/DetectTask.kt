/*
 * Probes whether the device can reach a set of hosts over IPv4, IPv6, both or neither. start
 * resolves each host on its own IO coroutine within dnsTimeout. It then opens a TCP connection to
 * port 443 for each resolved address, skipping addresses already tried and stopping a family once
 * compareNum addresses of it have been picked across all hosts. Each outcome is recorded in the
 * host's Result under the task's monitor, and concludeIfReady turns the tallies into a conclusion
 * code. The finished flag can be set by concluding, by every host failing DNS, or by stop, and
 * after that new outcomes are dropped.
 */
package com.didiglobal.lolly

import com.didiglobal.lolly.utils.OmgUtl
import com.didiglobal.lolly.utils.hitTrackBlackList
import com.didiglobal.teemo.util.Logger
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * taskId defaults to the next value taken from counter, so tasks built without one get distinct
 * ids, which tag every log line.
 */
internal class DetectTask(
    private val hosts: List<String>,
    private val dnsTimeout: Long,
    private val connTimeout: Int,
    private val compareNum: Int,
    private val taskId: Int = counter.getAndIncrement()
) {

    // one of the keys of conclusionNames
    @Volatile
    var conclusion = 0
        private set
    /**
     * Filled by start before any coroutine launches, then read and changed only while holding this
     * task's monitor.
     */
    private val results = mutableMapOf<String, Result>()

    /**
     * Serves both as the tracked event name and as the key checked against the track blacklist.
     */
    private val trackName = "tech_network_ipv6_detect"
    /**
     * Used only to turn the conclusion into log text.
     */
    private val conclusionNames = mutableMapOf(
        0 to "无结论",
        1 to "双栈都不通",
        2 to "v4单通",
        3 to "v6单通",
        4 to "双栈都通"
    )

    /**
     * Set by concludeIfReady, by the branch where every host failed DNS, and by stop; coroutines
     * check it under the monitor and drop late DNS and connect outcomes once it is true.
     */
    private val finished = AtomicBoolean(false)

    /**
     * Builds text such as "action taskId=3, host=h, ip=a", leaving out an empty host or a null ip,
     * and passes the throwable to the logger only when one is given.
     */
    private fun reportError(
        action: String, host: String = "", ip: InetAddress? = null,
        throwable: Throwable? = null
    ) {
        val sb = StringBuilder()
        sb.append(action).append(" taskId=").append(taskId)
        if (host.isNotEmpty()) {
            sb.append(", host=").append(host)
        }
        if (ip != null) {
            sb.append(", ip=").append(ip.hostAddress)
        }

        if (throwable != null) {
            Logger.e("IPv6Detect", sb.toString(), throwable)
        } else {
            Logger.e("IPv6Detect", sb.toString())
        }
    }

    /**
     * Same message layout as reportError, logged at info level and without a throwable.
     */
    private fun reportInfo(
        action: String, host: String = "", ip: InetAddress? = null
    ) {
        val sb = StringBuilder()
        sb.append(action).append(" taskId=").append(taskId)
        if (host.isNotEmpty()) {
            sb.append(", host=").append(host)
        }
        if (ip != null) {
            sb.append(", ip=").append(ip.hostAddress)
        }
        Logger.i("IPv6Detect", sb.toString())
    }

    /**
     * A non-empty msg sends only error_end_msg, so trackResult(0, "dnsError") carries no
     * result_code; an empty msg sends result_code instead.
     */
    private fun trackResult(result: Int, msg: String) {
        if (hitTrackBlackList(trackName)) return
        val params = HashMap<String, Any>()
        if (msg.isNotEmpty()) {
            params["error_end_msg"] = msg
        } else {
            params["result_code"] = result
        }
        OmgUtl().track(1.0, trackName, params)
    }

    /**
     * Counts every address with an outcome as one attempt for its family, and every failure also
     * as an error for that family.
     */
    @Synchronized
    private fun concludeIfReady() {
        var v4Num = 0
        var v6Num = 0
        var errV4Num = 0
        var errV6Num = 0

        // Stays true only if every host is marked changed; an empty results map leaves it true.
        var allDone = true
        results.values.forEach {
            it.successIps.forEach { ip ->
                if (ip is Inet6Address) {
                    v6Num++
                } else {
                    v4Num++
                }
            }
            it.failedIps.forEach { ip ->
                if (ip is Inet6Address) {
                    v6Num++
                    errV6Num++
                } else {
                    v4Num++
                    errV4Num++
                }
            }
            if (!it.changed) {
                allDone = false
            }
        }

        // Waits until both families have compareNum finished attempts, or every host is done; with
        // compareNum=2, v4Num=2, v6Num=1 and one host unfinished, it returns without concluding.
        if ((v4Num < compareNum || v6Num < compareNum) && !allDone) return

        finished.set(true)
        // A family with no successes counts as unreachable. For example, v4 with 3 attempts and 1
        // error plus v6 with 2 attempts and 2 errors yields 2; v4Num=0 with one v6 success yields
        // 3.
        conclusion = if (v4Num == 0 && v6Num == 0) {
            1
        } else if (v4Num == 0) {
            if (v6Num > errV6Num) 3 else 1
        } else if (v6Num == 0) {
            if (v4Num > errV4Num) 2 else 1
        } else if (errV6Num == v6Num && errV4Num == v4Num) {
            1
        } else if (errV6Num == v6Num && errV4Num < v4Num) {
            2
        } else if (errV6Num < v6Num && errV4Num == v4Num) {
            3
        } else {
            4
        }
        Logger.i("IPv6Detect", "任务结束, 结论:${conclusionNames[conclusion]}" +
                ", (失败/发起) v4:${errV4Num}/${v4Num}, v6:${errV6Num}/${v6Num}")
        // An empty msg makes trackResult send the code as result_code.
        trackResult(conclusion, "")
    }

    fun start() {
        // Every host gets its Result before any coroutine starts, so results[host] is present
        // inside each coroutine.
        hosts.forEach {
            results[it] = Result()
        }

        reportInfo("任务开始, hosts=$hosts")

        hosts.forEach { host ->
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // A lookup that exceeds dnsTimeout ms yields null, and a thrown lookup yields
                    // an empty list, so both follow the empty-result path below.
                    val ips = withTimeoutOrNull(dnsTimeout) {
                        try {
                            reportInfo("dns解析 开始", host)
                            Lolly.lookup(host)
                        } catch (t: Throwable) {
                            reportError("dns解析 报错", host, throwable = t)
                            ArrayList<InetAddress>()
                        }
                    } ?: ArrayList()

                    synchronized(this@DetectTask) {
                        // Once the task has finished, late DNS results are dropped, and
                        // return@launch releases the monitor.
                        if (finished.get()) return@launch

                        results[host]?.let {
                            // An empty lookup marks the host done at once; otherwise reloadIps
                            // keeps the addresses so invalidIps can be compared with it.
                            if (ips.isEmpty()) {
                                it.changed = true
                            } else {
                                it.reloadIps.addAll(ips)
                            }
                        }

                        if (ips.isEmpty()) {
                            reportError("dns解析 结果为空", host)
                            val failedHosts = mutableMapOf<String, Result>()

                            // A host counts as failed when it is done without any resolved
                            // address.
                            results.forEach { (k, v) ->
                                if (v.changed && v.reloadIps.isEmpty()) {
                                    failedHosts[k] = v
                                }
                            }

                            // Only when every host failed DNS does the task end with dnsError and
                            // conclusion 0; otherwise other hosts' attempts may still allow a
                            // conclusion.
                            if (failedHosts.size == hosts.size) {
                                reportError("dns解析 全失败, 任务结束", host)
                                finished.set(true)
                                trackResult(0, "dnsError")
                            } else {
                                concludeIfReady()
                            }
                        } else {
                            reportInfo("dns解析 结束, ips.len=${ips.size}", host)

                            ips.forEach { ip ->
                                var duplicateIp = false
                                try {
                                    val addr = ip.hostAddress
                                    val v4Addrs = mutableListOf<InetAddress>()
                                    val v6Addrs = mutableListOf<InetAddress>()
                                    // Scans the picked addresses of all hosts: a hostAddress match
                                    // marks a repeat, and the rest are tallied per family to check
                                    // the compareNum cap. With compareNum=2 and two IPv6 addresses
                                    // already picked, a third IPv6 address is skipped.
                                    results.values.forEach {
                                        it.usedV4Ips.forEach { v ->
                                            if (addr == v.hostAddress) {
                                                reportError("重复建连", host, ip)
                                                duplicateIp = true
                                            } else {
                                                if (v is Inet6Address) {
                                                    v6Addrs.add(v)
                                                } else {
                                                    v4Addrs.add(v)
                                                }
                                            }
                                        }
                                    }

                                    if (!duplicateIp) {
                                        if (ip is Inet6Address) {
                                            if (v6Addrs.size >= compareNum) {
                                                reportError("v6建连数足够", host, ip)
                                                duplicateIp = true
                                            }
                                        } else if (v4Addrs.size >= compareNum) {
                                            reportError("v4建连数足够", host, ip)
                                            duplicateIp = true
                                        }
                                    }
                                } catch (t: Throwable) {
                                    reportError("建连前置判断异常", host, ip, t)
                                    duplicateIp = true
                                }

                                // A skipped address goes into invalidIps; when every resolved
                                // address of the host is skipped, the host is done and
                                // concludeIfReady may conclude.
                                if (duplicateIp) {
                                    results[host]?.let {
                                        it.invalidIps.add(ip)
                                        if (it.invalidIps.size == it.reloadIps.size) {
                                            it.changed = true
                                        }
                                    }

                                    results[host]?.let {
                                        if (it.changed) {
                                            concludeIfReady()
                                        }
                                    }
                                    return@forEach
                                }

                                // Recorded before the connect starts, so later addresses in this
                                // loop and other hosts' checks already see it as picked.
                                results[host]?.usedV4Ips?.add(ip)

                                // The monitor is re-entered by the same thread; launch returns at
                                // once, and the connect runs on another IO thread outside the
                                // lock.
                                synchronized(this@DetectTask) {
                                    GlobalScope.launch(Dispatchers.IO) {
                                        var socket: Socket? = null

                                        // records the outcome, then closes the socket
                                        fun closeSocket(t: Throwable? = null) {
                                            // The resolving coroutine holds the monitor through
                                            // its whole address loop, so this block runs only
                                            // after that host's usedV4Ips is complete and the
                                            // count check cannot fire early.
                                            synchronized(this@DetectTask) {
                                                if (!finished.get()) {
                                                    results[host]?.let {
                                                        if (t == null) {
                                                            it.successIps.add(ip)
                                                        } else {
                                                            it.failedIps.add(ip)
                                                        }
                                                        // With 3 picked addresses, 2 successes and 1 failure
                                                        // make 3 == 3, so the host is marked done.
                                                        if (it.successIps.size + it.failedIps.size ==
                                                                it.usedV4Ips.size
                                                        ) {
                                                            it.changed = true
                                                        }
                                                    }
                                                    concludeIfReady()
                                                }
                                            }

                                            // Runs only when connect returned; after a failed
                                            // connect socket is still null and nothing is shut
                                            // down.
                                            try {
                                                socket?.run {
                                                    if (isConnected && !isClosed) {
                                                        shutdownInput()
                                                        shutdownOutput()
                                                        reportInfo("关闭连接 成功", host, ip)
                                                    }
                                                }
                                            } catch (e: Throwable) {
                                                reportError("关闭连接 失败", host, ip, e)
                                            }
                                        }

                                        reportInfo("建连 开始", host, ip)
                                        val initTs = System.currentTimeMillis()

                                        try {
                                            // Connects to port 443 and waits up to connTimeout ms;
                                            // a timeout or refusal throws, and the address is
                                            // recorded as failed.
                                            socket = Socket().apply {
                                                connect(InetSocketAddress(ip, 443), connTimeout)
                                            }
                                            reportInfo("建连 成功, 耗时=${System.currentTimeMillis() - initTs}ms",
                                                    host, ip)
                                        } catch (t: Throwable) {
                                            reportError("建连 异常", host, ip, t)
                                            closeSocket(t)
                                            return@launch
                                        }

                                        // Being called without a throwable records this address as
                                        // a success.
                                        closeSocket()
                                    }
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // errors of this host's detection are ignored
                }
            }
        }
    }

    /**
     * Progress of one host. reloadIps holds the resolved addresses, usedV4Ips those picked for a
     * connect (either family), invalidIps those skipped; changed marks the host as done.
     */
    private class Result {
        val reloadIps = LinkedHashSet<InetAddress>()
        val usedV4Ips = LinkedHashSet<InetAddress>()
        val invalidIps = LinkedHashSet<InetAddress>()
        val successIps = LinkedHashSet<InetAddress>()
        val failedIps = LinkedHashSet<InetAddress>()
        /**
         * Set on an empty lookup, when every resolved address was skipped, or when every picked
         * address has an outcome; concludeIfReady treats a host as done only through this flag.
         */
        var changed = false
    }

    /**
     * compareAndSet means netChange is logged and tracked only if no other path had finished the
     * task; coroutines still running then drop their outcomes.
     */
    fun stop() {
        if (finished.compareAndSet(false, true)) {
            Logger.i("IPv6Detect", "stop called!!!")
            trackResult(0, "netChange")
        }
    }

}
