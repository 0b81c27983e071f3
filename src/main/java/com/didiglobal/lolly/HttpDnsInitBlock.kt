/*
 * Builds the HTTP DNS runtime state from the carrot_httpdns_v2 Apollo entry and applies it on the
 * DNS thread each time the block is invoked. Each run first passes the context and any stored
 * forced TTL to the shared TTL strategy. While HttpDnsManager is not initialized, it then reads
 * the entry's parameters into a LollyState, raising the loop interval and the abandon TTL to fixed
 * minimums. The new state is stored only when DNS is enabled and the state differs from the stored
 * one, after which BufferQuery's count and time are updated if they are valid. On the first stored
 * state it also starts network monitoring, cache loading, the delayed core-host refresh and a
 * buffered query of the configured hosts.
 */
package com.didiglobal.lolly

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.utils.Ipv6NetworkCallback
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.NetUtils

/**
 * Used as a plain () -> Unit action: each call only schedules the body with runOnDnsThread, so the
 * caller returns before any state is read or changed.
 */
internal class HttpDnsInitBlock(private val appContext: Context?, private val lollyConfig: LollyConfig): () -> Unit {
    override fun invoke() {
        runOnDnsThread {
            val ttlStrategy = HttpDnsManager.ttlStrategy
            // This part runs on every invocation, even after initialization, so the TTL strategy
            // gets the current context and stored forced TTL each time.
            ttlStrategy.context = appContext
            // Errors while reading the stored value are swallowed without logging, and forceTtl is
            // then left unchanged.
            runCatching {
                val preferences = if (appContext != null) {
                    SystemUtils.g(appContext, 0, "lolly_force_ttl_file")
                } else {
                    null
                }
                if (preferences != null) {
                    ttlStrategy.forceTtl = preferences.getInt("lolly_force_ttl", -1)
                }
            }
            if (!HttpDnsManager.initialized) {
                val initConfig = lollyConfig
                val experiment = Apollo.a.b("carrot_httpdns_v2").b()

                // These defaults apply when a read throws; because each var is assigned in turn, a
                // throw midway keeps the values read before it and the defaults for the rest.
                var coreHosts: Set<String> = mutableSetOf()
                var loopInterval: Int = 180
                runCatching {
                    coreHosts = LollyState.parseHosts(experiment, "core_hosts")
                    loopInterval = experiment.i("loop_interval", 180)
                    // Raises the interval to at least 60: a configured 30 becomes 60, while 240
                    // stays 240.
                    loopInterval = if (loopInterval < 60) 60 else loopInterval
                }.onFailure {
                    Logger.error("LollyState", "coreApollo parse error", it)
                }

                var ipv6Enable: Boolean = false
                var bugReport: Boolean = true
                var ipv6BlackHosts: Set<String> = mutableSetOf()
                runCatching {
                    ipv6Enable = experiment.i("ipv6_enable", 0) == 1
                    bugReport = experiment.i("bug_report", 0) == 1
                    // The inner catch lets a bad black-host list fail on its own, keeping the ipv6
                    // and bug-report flags already read.
                    runCatching {
                        ipv6BlackHosts = LollyState.parseHosts(experiment, "ipv6_black_hosts")
                    }.onFailure {
                        Logger.error("LollyState", "blackApollo parse error", it)
                    }
                }.onFailure {
                    Logger.error("LollyState", "blackApollo parse error", it)
                }

                var enable: Boolean = true
                var forceAbandonTtl = 691200
                var minTtl = 180
                var extendTtl: Boolean = true
                var bufferTime: Int = 10
                var bufferCount: Int = 15
                runCatching {
                    enable = experiment.i("enable", 1) == 1
                    forceAbandonTtl =
                            experiment.i("force_abandon_ttl", 691200)
                    forceAbandonTtl =
                            if (forceAbandonTtl < 86400) 86400 else forceAbandonTtl  //force min ttl
                    minTtl = experiment.i("min_ttl", 180)
                    extendTtl = experiment.i("extend_ttl", 1) == 1
                    // Buffer settings fail separately, so the TTL values read above are kept.
                    runCatching {
                        bufferTime = experiment.i("buffer_time", 10)
                        bufferCount = experiment.i("buffer_count", 15)
                    }.onFailure {
                        Logger.error("LollyState", "commonApollo parse error", it)
                    }
                }.onFailure {
                    Logger.error("LollyState", "commonApollo parse error", it)
                }

                val config = LollyState(
                        initConfig.hosts.toSet(),
                        coreHosts,
                        loopInterval,
                        ipv6Enable,
                        bugReport,
                        ipv6BlackHosts,
                        enable,
                        forceAbandonTtl,
                        minTtl,
                        extendTtl,
                        bufferTime,
                        bufferCount
                )
                Logger.debug(TAG, "dns apollo info $config")

                // check |dnsEnabled|
                val dnsEnable = config.enable
                // The flag is set before the check, so turning enable off disables DNS while
                // lollyState keeps its previous value.
                HttpDnsManager.dnsEnabled.set(dnsEnable)
                if (!HttpDnsManager.dnsEnabled.get()) {
                    Logger.info(TAG, "dnsEnable=false")
                    return@runOnDnsThread
                }

                // firstRun means no state has been stored yet; it gates the one-time setup further
                // down.
                val firstRun = HttpDnsManager.lollyState == null
                if (!firstRun) {
                    val oldState = HttpDnsManager.lollyState!!
                    // Sets are compared with isSameSet. When every field matches, nothing is
                    // stored and BufferQuery is left untouched.
                    if (LollyState.isSameSet(oldState.hosts, config.hosts) &&
                            LollyState.isSameSet(oldState.coreHosts, coreHosts) &&
                            oldState.loopInterval == loopInterval &&
                            oldState.ipv6Enable == ipv6Enable &&
                            oldState.bugReport == bugReport &&
                            LollyState.isSameSet(oldState.ipv6BlackHosts, ipv6BlackHosts) &&
                            oldState.enable == enable &&
                            oldState.forceAbandonTtl == forceAbandonTtl &&
                            oldState.minTtl == minTtl &&
                            oldState.extendTtl == extendTtl &&
                            oldState.bufferTime == bufferTime &&
                            oldState.bufferCount == bufferCount
                    ) {
                        Logger.debug(TAG, "dns apollo info set fail: same to old")
                        return@runOnDnsThread
                    }
                }
                HttpDnsManager.lollyState = config
                Logger.debug(TAG, "dns apollo info set succeed firstRun=$firstRun")
                Logger.debug(BufferQuery.TAG, "start count=$bufferCount time=$bufferTime")
                // Unchanged params skip all work. Otherwise a count or time of 1 or less is
                // refused, and BufferQuery keeps its old values; for example, count 15 with time 1
                // is refused.
                if (bufferCount == BufferQuery.count && bufferTime == BufferQuery.time) {
                    Logger.debug(BufferQuery.TAG, "start same param")
                } else if (bufferCount <= 1 || bufferTime <= 1) {
                    Logger.info(BufferQuery.TAG, "start param error")
                } else {
                    // A count of 0 means BufferQuery was never started, so the network listener is
                    // added only then. Later updates, such as 15 to 20, just change the fields.
                    if (BufferQuery.count == 0) {
                        //first
                        NetUtils.listeners.add(BufferQuery)
                    }
                    BufferQuery.count = bufferCount
                    BufferQuery.time = bufferTime
                    BufferQuery.active = true
                }
                if (firstRun) {
                    // One-time setup: it reads the current connection state, registers a default
                    // network callback, starts the cache, posts RefreshRunnable to the main looper
                    // after 10 seconds and buffers queries for the configured hosts.
                    val context = appContext!!
                    // Connectivity failures are logged and do not stop the rest of the setup.
                    runCatching {
                        val cm = SystemUtils.h(context, Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        NetUtils.connected.set(SystemUtils.b(cm)?.isConnected ?: false)
                        cm.registerDefaultNetworkCallback(Ipv6NetworkCallback())
                    }.onFailure {
                        Logger.error("NetUtils", "init error", it)
                    }
                    runOnDnsThread(CacheManagerInit(appContext))
                    Handler(Looper.getMainLooper()).postDelayed(RefreshRunnable, 10_000L)
                    val noBlockHosts: Set<String> = config.hosts.toSet()
                    noBlockHosts?.let {
                        runOnDnsThread(BufferQueryHostList(true, it))
                    }
                }
            }
        }
    }

}
