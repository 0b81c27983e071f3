/*
 * Decides whether the link is IPv6-only from its own addresses.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties
import java.net.Inet6Address

internal object LocalIpsUtil : IPv6OnlyWorker {

	/**
	 * Null properties or no usable address give false. Any IPv4 address returns false at once;
	 * otherwise one IPv6 address is enough.
	 */
	override fun isIPv6Only(linkProperties: LinkProperties?): Boolean {
		if (linkProperties == null) return false
		val addrs = linkProperties.linkAddresses.map { it.address }
		var ans = false
		for (addr in addrs) {
			if (addr.hostAddress.isNullOrEmpty()) continue
			if (addr is Inet6Address) ans = true
			else return false
		}
		return ans
	}
}
