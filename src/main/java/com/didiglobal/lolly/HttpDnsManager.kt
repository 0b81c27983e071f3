/*
 * Holds process-wide HTTP DNS state and answers lookups from the cache. init runs once and queues
 * the TTL strategy setup and refresh on the DNS thread; configuration listeners queue them again,
 * and refresh ignores an unchanged configuration. The first accepted configuration sets up the
 * network and cache helpers, prefetches preset hosts and, ten seconds later, starts a repeating
 * loop that requeries stale core hosts. fullLookup checks the host, fills the request from the
 * cached record, judges whether it may be used, then queues the host for a new query.
 */
package com.didiglobal.lolly

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.NetUtils
import com.didiglobal.lolly.utils.TTLStrategy
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object HttpDnsManager {

    val dnsInited = AtomicBoolean()

    val dnsEnable = AtomicBoolean(true)

    /**
     * Set by runOnDnsThread after a failure on that thread. It makes refresh return at once and
     * makes enable() false.
     */
    var dnsError = false

    internal var state: LollyState? = null

    var config: LollyConfig? = null

    var initTime = 0L

    @SuppressLint("StaticFieldLeak")
    internal val ttlStrategy = TTLStrategy()


    /**
     * Stores the record on the request and parses each non-empty ip with InetAddress.getByName. It
     * returns true when no address results, for example when every ip is empty.
     */
    private fun fillRecordIps(r: DnsRecord, dr: DnsRequest): Boolean {
        dr.record = r
        val list = r.ips.filter { it.ip.isNotEmpty() }.map { InetAddress.getByName(it.ip) }
            .toList()
        dr.list = list
        return list.isEmpty()
    }

    private fun refresh(context: Context, config: LollyConfig) {
        if (dnsError) {
            return
        }
        val state = LollyState.parse(config)
        Logger.i("manager-Lolly", "dns apollo info $state")
        dnsEnable.set(state.httpdnsEnable)
        if (!dnsEnable.get()) {
            Logger.e("manager-Lolly", "dnsEnable=false")
            return
        }
        val lastState = this.state
        val firstRun = lastState == null
        if (!firstRun) {
            // An unchanged configuration is ignored, so repeated listener callbacks do not restart
            // buffering or redo setup.
            if (with(LollyState) { lastState!!.same(state) }) {
                Logger.i("manager-Lolly", "dns apollo info set fail: same to old")
                return
            }
        }
        this.state = state
        Logger.i("manager-Lolly", "dns apollo info set succeed firstRun=$firstRun")
        // This runs on every accepted configuration, but the setup below runs only on the first.
        BufferQuery.start(state.bufferCount, state.bufferTime)
        if (firstRun) {
            NetUtils.init(context)
            CacheManager.init(context)
            Handler(Looper.getMainLooper()).postDelayed(::startCoreHostLoop, 10_000)
            BufferQuery.queryHostList(state.preHosts.toSet(), true)
        }
    }

    internal fun startCoreHostLoop() {
        GlobalScope.launch {
            try {
                // Waits at least 60 seconds: an interval of 30 becomes 60, while 120 stays 120. A
                // null state throws here and ends the loop.
                val diff = state!!.coreHostsInterval.coerceAtLeast(60)
                Logger.i("manager-Lolly", "core host loop wait=${diff}s size=${state!!.coreHosts.size}")
                delay(diff * 1_000L)
                VipAndLocal.refreshLocalIp()

                if (state!!.coreHosts.isNotEmpty()) {
                    // Core hosts with no cached record, or with a soft-expired one, are queried
                    // again.
                    val records = CacheManager.getRecordByHosts(state!!.coreHosts)
                        .filter { it.value?.isSoftExpired ?: true }
                        .map { it.key }
                        .toSet()
                    Logger.i("manager-Lolly", "core host loop action size=${records.size}")
                    BufferQuery.queryHostList(records)
                }

                // Each round launches a fresh coroutine for the next one, so the loop repeats
                // until something throws.
                startCoreHostLoop()
            } catch (e: Throwable) {
                // any failure ends the loop
            }
        }
    }

    fun enable(): Boolean = dnsInited.get() && dnsEnable.get() && !dnsError

    fun fullLookup(req: DnsRequest) {
        val host = req.host
        try {
            // The checks run in order, so an empty host gets HostIsEmpty before the IPv4 and IPv6
            // tests are made.
            when {
                host.isEmpty() -> req.code = Code.HostIsEmpty
                NetUtils.isIpv4(host) -> req.code = Code.HostIsIpv4
                NetUtils.likeIPv6(host) -> req.code = Code.HostLikeIpv6
            }
            // invalid hosts are not queried
            if (!req.isOk) {
                // Returning here skips the query at the end, so invalid hosts are not queued.
                return
            }
            val record = CacheManager.getRecordByHost(host)
            if (record == null) {
                req.code = Code.NoDnsRecord
            } else if (fillRecordIps(record, req)) {
                req.code = Code.IpsIsEmpty
            } else {
                // a record that is still fresh needs no new query
                if (!record.isSoftExpired) {
                    req.succeedMsg = "!SoftExpired"
                    return
                }
                when {
                    !record.isExpired -> req.succeedMsg = "!Expired"
                    record.needForceAbandon() -> req.code = Code.NeedForceAbandon
                    ttlStrategy.needForceTTL() -> req.code = Code.TTLSStrategyAbandon
                    state!!.extendTTL -> req.succeedMsg = "extendTTL"
                    else -> req.code = Code.NotExtendTTL
                }
            }
        } catch (ignore: Throwable) {
            // Any exception, such as one from parsing an ip, fails the request but still falls
            // through to the query below.
            req.code = Code.ThrowError
        }
        // Missing, empty, stale, failed and thrown cases all reach this line, so the host is
        // queued for a new query.
        BufferQuery.queryHost(host)
    }


    internal fun init(context: Context, config: LollyConfig) {

        // Only the first call initializes. Later calls skip straight to startTest.
        if (dnsInited.compareAndSet(false, true)) {
            initTime = System.currentTimeMillis()
            this.config = config
            // Each run is queued on the single DNS thread, so the initial run and the listener
            // runs never overlap. ttlStrategy.init also runs again on each one.
            val block = {
                runOnDnsThread {
                    ttlStrategy.init(context)
                    refresh(context, config)
                }
                Unit
            }
            block()
            Apollo.addCacheLoadedListener {
                Logger.i("manager-Lolly", "Apollo changed--cache")
                block()
            }
            Apollo.addToggleStateChangeListener {
                Logger.i("manager-Lolly", "Apollo changed--toggle")
                block()
            }
        }
        TestUtil.startTest()
    }
}
