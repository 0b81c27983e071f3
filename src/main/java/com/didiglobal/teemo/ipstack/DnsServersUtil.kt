/*
 * Decides whether the link is IPv6-only from its DNS servers, skipping the listed public
 * resolvers.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties
import java.net.Inet6Address

internal object DnsServersUtil : IPv6OnlyWorker {

	/// 国内常用 公共 DNS 列表
	private val publicDnsServers = listOf("114.114.114.114", "114.114.115.115", "8.8.8.8", "8.8.4.4", "119.29.29.29")

	/**
	 * Returns true only if at least one remaining server is IPv6 and none is IPv4. An IPv4 server
	 * returns false at once, and a list of only public servers gives false.
	 */
	override fun isIPv6Only(linkProperties: LinkProperties?): Boolean {
		if (linkProperties == null) return false
		var ans = false
		// 这里放过公共的 DNS Server
		for (addr in linkProperties.dnsServers) {
			if (addr.hostAddress.isNullOrEmpty()) continue
			if (publicDnsServers.contains(addr.hostAddress)) continue
			if (addr is Inet6Address) ans = true
			else return false
		}
		return ans
	}
}
