/*
 * Merges extra addresses into DNS results for one configured host. init keeps that host and starts
 * refreshLocalIp, which refreshes VIPConstant and caches the system-DNS addresses on an IO
 * coroutine. When needMergeIp accepts a host, mergeIp appends the cached and VIP addresses after
 * the HttpDns ones. getIpSource labels a chosen address by its source.
 */
package com.didiglobal.lolly

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.utils.Logger
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Dns

object VipAndLocal {

    val tag: String
        get() = "VipAndLocal"

    /**
     * This stays null until init parses a URL. Only requests for this host are merged.
     */
    private var hdHost: String? = null

    private val localIp = CopyOnWriteArraySet<InetAddress>()

    fun init(url: String) {
        try {
            // A malformed URL throws here, so hdHost keeps its old value and no refresh starts.
            hdHost = URL(url).host
            Logger.d(tag, "hd域名=$hdHost")
            refreshLocalIp()
        } catch (e: Throwable) {
        }
    }

    fun mergeIp(req: DnsRequest) {
        try {
            Logger.d(tag, "准备合并ip，HttpDns缓存ip是:${req.list}")
            // Duplicates are detected by host address text, so an address is kept only at its
            // first, highest-priority position. For example, HttpDns [a], local [a, b] and VIP [b,
            // c] give [a, b, c].
            val set = mutableSetOf<String?>()
            val ipList = arrayListOf<InetAddress>()
            // 把httpDns的ip放入set.因为httpDns的优先级比vip和localDns更高
            set.addAll(req.list.map { it.hostAddress })
            ipList.addAll(req.list)
            //本地dns的ip
            localIp
                .filter { it != null && set.contains(it.hostAddress).not() }
                .map {
                    set.add(it.hostAddress)
                    it
                }
                .let {
                    ipList.addAll(it)
                }
            // vip的ip
            VIPConstant.VIPList?.also { list ->
                list
                    .filter { it != null && set.contains(it.hostAddress).not() }
                    .map {
                        set.add(it.hostAddress)
                        it
                    }
                    .let {
                        ipList.addAll(it)
                    }
            }
            req.list = ipList
        } catch (e: Throwable) {
            Logger.d(tag, "合并ip 失败:$e")
        }
    }

    fun needMergeIp(host: String): Boolean {
        // All three conditions are needed: init has succeeded, the host matches exactly, and the
        // remote toggle allows it.
        return hdHost != null && host == hdHost && Apollo.getToggle("psg_temp_dns_use_vip").allow()
    }

    /**
     * 刷新本地ip
     */
    fun refreshLocalIp() {
        if (hdHost.isNullOrEmpty()) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                VIPConstant.refresh()
                val list = Dns.SYSTEM.lookup(hdHost!!)
                Logger.d(tag, "更新LocalDns ip:$list")
                localIp.clear()
                localIp.addAll(list)
            } catch (e: Throwable) {
                Logger.d(tag, "更新LocalDns ip 失败:$e")
                try {
                    // If the lookup fails, the cache is emptied, so later merges add only VIP
                    // addresses.
                    localIp.clear()
                } catch (e: Throwable) {
                }
            }
        }
    }
}

fun getIpSource(ip: InetAddress?): String {
    if (ip == null) {
        return "ip_is_null"
    }
    var result = "error"
    var ipText = ""
    try {
        ipText = ip.toString()
        val s = ipText.split("/")
        // InetAddress.toString() gives "hostname/address". An empty hostname part means VIP if the
        // address is in VIPConstant.VIP, and HTTPDNS otherwise. A named address counts as
        // LocalDNS.
        result = if (s[0].isNullOrEmpty()) {
            if (VIPConstant.VIP.contains(ip.hostAddress)) {
                "VIP"
            } else {
                "HTTPDNS"
            }
        } else {
            "LocalDNS"
        }
    } catch (e: Throwable) {
        Logger.e(VipAndLocal.tag, "获取ip源失败：$e")
    }
    Logger.d(VipAndLocal.tag, "建联ip=$ipText，取自$result")
    return result
}
