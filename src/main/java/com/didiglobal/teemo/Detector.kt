/*
 * Decides whether the network is weak by watching calls that go long without an RTT and, when
 * enough of them pile up, probing the configured host. init starts a one-second timer that ages
 * the records added by onCallStart and removed by onRTT. When the count threshold is crossed,
 * reachThreshold applies its gates and then launches ping. ping resolves the host and fires two
 * TCP connects whose outcomes land in shared success and failure counters, tagged with a ping id
 * so stale results are dropped. type() reads those counters, and reset() invalidates any running
 * probe.
 */
package com.didiglobal.teemo

import com.didiglobal.teemo.util.Logger
import com.didiglobal.teemo.util.NetUtil

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal object Detector {

    /**
     * Replaced by init on its first call; until then the defaults apply.
     */
    private var params = DetectParams()

    /**
     * Generation counter: each probe or reset takes a new value, and ping and connect touch the
     * counters only while their captured id still equals it.
     */
    private var currentPingId = AtomicInteger(0)

    // 当前有效的call
    private val recordList = ConcurrentLinkedQueue<CallRecord>()

    /**
     * Time the last probe was launched; reachThreshold keeps probes at least interval ms apart,
     * and reset sets this to 0 to lift that limit.
     */
    private var lastReachThresholdTime = 0L

    /**
     * Set on the first init call even when the host is empty and no timer starts, so later init
     * calls do nothing.
     */
    private val initialized = AtomicBoolean(false)

    // 连接成功次数
    private val connectSuccessCount = AtomicInteger(0)

    private val connectFailureCount = AtomicInteger(0)

    suspend fun ping(pingId: Int) {
        val host = params.host
        "Detector, ping, host=$host".logI()
        // DNS is capped at dnsTimeout; a timeout and a lookup exception both end up as an empty
        // list.
        var address = withTimeoutOrNull(params.dnsTimeout.toLong()) {
            try {
                "Detector, ping, dns解析 开始,".logI()
                WeakNet.dns.lookup(host).toMutableList()
            } catch (e: Throwable) {
                "Detector, ping, dns解析 失败".logE(e)
                null
            }
        } ?: mutableListOf()
        if (address.isEmpty()) {
            Logger.e("WeakNet", "Detector, ping, address.isEmpty", null)
            // Setting failures to 2 makes type() report WEAK (0 + 2 = 2 with success at most 1),
            // but only if no newer probe or reset has taken over.
            if (currentPingId.get() == pingId) {
                connectFailureCount.set(2)
            }
            return
        }
        when {
            // Exactly two connects are made: a single address is tried twice and addresses past
            // the first two are dropped, matching the total of 2 that type() waits for.
            address.size == 1 -> {
                address.add(address[0])
            }
            address.size > 2 -> {
                address = address.subList(0, 2)
            }
        }
        for (inetAddress in address) {
            GlobalScope.launch(Dispatchers.IO) {
                connect(pingId, inetAddress)
            }
        }
    }

    private fun connect(pingId: Int, inetAddress: InetAddress) {
        val ip = inetAddress.hostAddress
        "Detector, 建连, 开始, ip=$ip".logI()
        val startTime = now()
        var socket: Socket? = null
        try {
            socket = Socket()
            // Plain TCP connect to port 443 bounded by pingTimeout; no data is sent.
            socket.connect(InetSocketAddress(inetAddress, 443), params.pingTimeout)
            if (currentPingId.get() == pingId) {
                connectSuccessCount.getAndIncrement()
            }
            "Detector, 建连, 成功, 耗时=${now() - startTime}ms, ip=$ip".logI()
        } catch (e: Throwable) {
            "Detector, 建连, 失败, ip=$ip".logE(e)
            if (currentPingId.get() == pingId) {
                connectFailureCount.getAndIncrement()
            }
        } finally {
            // 尝试关闭连接
            try {
                // Only a socket that actually connected is shut down and closed here.
                if (socket != null && socket.isConnected && !socket.isClosed) {
                    socket.shutdownInput()
                    socket.shutdownOutput()
                    socket.close()
                    "Detector, 关闭连接, 成功, ip=$ip".logI()
                }
            } catch (e: Throwable) {
                "Detector, 关闭连接, 失败, ip=$ip".logE(e)
            }
        }
    }

    private fun reachThreshold() {
        // Without a context nothing is probed.
        WeakNet.context?.let {
            if (!NetUtil.isNetworkConnected(it)) {
                "Detector, reachThreshold, return_无网".logI()
                return
            }
            // 只在被动监测结果为未知网络（UNKNOWN）时才做主动检测
            if (Observer.type != Type.UNKNOWN) {
                "Detector, reachThreshold, return_被动监测结果不为UNKNOWN".logI()
                return
            }
            // Example with interval 7000: a trigger 5000 ms after the last probe is skipped, and
            // since the records are kept, the timer checks again on its next tick.
            if (now() - lastReachThresholdTime < params.interval) {
                "Detector, reachThreshold, return_时间频控".logI()
                return
            }
            "Detector, reachThreshold".logI()
            // 清空call记录
            recordList.clear()
            // 记录此次任务的开始时间
            lastReachThresholdTime = now()
            // 重置连接状态
            val pingId = currentPingId.incrementAndGet()
            connectSuccessCount.set(0)
            connectFailureCount.set(0)
            // The new id is taken before the counters are zeroed, so outcomes of any earlier ping
            // stop counting.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    ping(pingId)
                } catch (e: Throwable) {
                    "Detector, ping error".logE(e)
                }
            }
        }
    }

    /**
     * 初始化，定时判断http rtt 是否触达阈值
     */
    fun init(params: DetectParams) {
        // 避免重复调用init
        if (initialized.compareAndSet(false, true)) {
            this.params = params
            // With an empty host no timer is scheduled, and because initialized is already true,
            // detection stays off from then on.
            if (params.host.isEmpty()) {
                return
            }
            val timer = Timer()
            val timerTask = object : TimerTask() {
                override fun run() {
                    try {
                        // 由于各个方法都可能跨线程调用，所以这里遍历记录时，做个容错
                        val list = ArrayList(recordList)
                        val time = now()
                        val needRemoveList = arrayListOf<CallRecord>()
                        var rttTimeoutCount = 0
                        list.forEach {
                            // Example with rttRange 5000 and rttTimeout 2000: a call started 6000
                            // ms ago is dropped, one started 3000 ms ago counts as a timeout, and
                            // one started 1500 ms ago is left waiting.
                            if (time - it.startTime > params.rttRange) {
                                needRemoveList.add(it)
                            } else if (time - it.startTime >= params.rttTimeout) {
                                rttTimeoutCount += 1
                            }
                        }
                        recordList.removeAll(needRemoveList.toSet())
                        // With rttCount 0 this holds on every tick, so a probe is attempted each
                        // second, subject to reachThreshold's gates.
                        if (rttTimeoutCount >= params.rttCount) {
                            reachThreshold()
                        }
                    } catch (e: Throwable) {
                        "Detector, timer error".logE(e)
                    }
                }
            }
            // Runs first at once, then every 1000 ms on the Timer's own thread.
            timer.schedule(timerTask, 0, 1000)
        }
    }

    fun onCallStart(record: CallRecord) {
        "Detector, onCallStart, id=${record.id}".logI()
        recordList.add(record)
    }

    /**
     * Removal matches by identity because CallRecord does not override equals, so the instance
     * passed to onCallStart must be passed here, not a copy().
     */
    fun onRTT(record: CallRecord) {
        "Detector, onRTT, id=${record.id}".logI()
        recordList.remove(record)
    }

    /**
     * Bumping the id makes the results of an in-flight probe ignored; zeroing
     * lastReachThresholdTime lets the next threshold hit probe at once.
     */
    fun reset() {
        try {
            "Detector, reset".logI()
            // 重置连接状态
            currentPingId.incrementAndGet()
            recordList.clear()
            lastReachThresholdTime = 0L
            connectSuccessCount.set(0)
            connectFailureCount.set(0)
        } catch (e: Throwable) {
            "Detector, reset error".logE(e)
        }
    }

    fun type(): Type {
        return try {
            val success = connectSuccessCount.get()
            val failure = connectFailureCount.get()
            // Results count only after both connects have reported, and until then the answer is
            // UNKNOWN. Example: 2 successes give NORMAL, while 1 success and 1 failure give WEAK.
            if (success + failure == 2) {
                if (success == 2) {
                    Type.NORMAL
                } else if (success <= 1) {
                    Type.WEAK
                } else {
                    Type.UNKNOWN
                }
            } else {
                Type.UNKNOWN
            }
        } catch (e: Throwable) {
            "Detector, type error".logE(e)
            Type.UNKNOWN
        }
    }

}
