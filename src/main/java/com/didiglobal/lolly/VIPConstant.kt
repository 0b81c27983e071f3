package com.didiglobal.lolly

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.utils.Logger
import java.net.InetAddress
import org.json.JSONArray

/**
 * VIP addresses of the HttpDns host. They come from the "psg_temp_dns_use_vip" toggle (param
 * "vip_list", a JSON array of ip strings); nothing is built in.
 */
object VIPConstant {

    private const val TOGGLE = "psg_temp_dns_use_vip"

    // ip strings as configured
    @Volatile
    var VIP: Set<String> = emptySet()
        private set

    // parsed addresses, null until the first refresh
    @Volatile
    var VIPList: List<InetAddress>? = null
        private set

    /**
     * Reads the list again from the toggle. Entries that are not ip literals are skipped, so no
     * name lookup happens here.
     */
    fun refresh() {
        try {
            val toggle = Apollo.getToggle(TOGGLE)
            val content = if (toggle.allow()) toggle.experiment.getStringParam("vip_list", "") else ""
            val ips = LinkedHashSet<String>()
            if (!content.isNullOrEmpty()) {
                val array = JSONArray(content)
                for (i in 0 until array.length()) {
                    val ip = array.optString(i, "").trim()
                    if (ip.isNotEmpty()) {
                        ips.add(ip)
                    }
                }
            }
            val list = ips.filter { it.isIpLiteral() }.map { InetAddress.getByName(it) }
            VIP = list.mapNotNull { it.hostAddress }.toSet()
            VIPList = list
        } catch (e: Throwable) {
            Logger.e("VipAndLocal", "VIP refresh error", e)
        }
    }

    private fun String.isIpLiteral(): Boolean {
        return contains(':') || all { it.isDigit() || it == '.' }
    }
}
