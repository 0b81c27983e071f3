/*
 * Builds one Result for each link-property update and publishes it.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties

internal object DNS64Utils {

	/**
	 * Runs the enabled checks in this order: local addresses, DNS servers, NAT64 prefix. The first
	 * enabled check that fails returns early, but finally still publishes the partial result. The
	 * NAT64 lookup runs even when that check is off, so that the prefix is still recorded.
	 */
	fun update(linkProperties: LinkProperties?) {
		val result = Result()
		try {
			if (Config.refLocalIps){
				result.localIpsResult = LocalIpsUtil.isIPv6Only(linkProperties)
				if (!result.localIpsResult) return
			}
			if (Config.refDnsServers) {
				result.dnsServersResult = DnsServersUtil.isIPv6Only(linkProperties)
				if (!result.dnsServersResult) return
			}
			val nat64PrefixUtil = Nat64PrefixUtil()
			result.nat64PrefixResult = nat64PrefixUtil.isIPv6Only(linkProperties)
			if (!Config.refNat64Prefix) {
                result.nat64PrefixResult = false
            }
			result.nat64Prefix = nat64PrefixUtil.prefix
			result.appendErrorMsg(nat64PrefixUtil.errorMsg)
		} catch (igore: Throwable) {
			result.appendErrorMsg(igore.message ?: "")
		} finally {
			DNS64.result = result.finish()
		}
	}
}
