/*
 * Carries one detection outcome: the verdict of each check, the NAT64 prefix, error text and a
 * comma-joined tracking string, which finish derives from these fields and Config.
 */
package com.didiglobal.teemo.ipstack

import java.lang.StringBuffer

class Result {
	var isIPv6Only = false
	var localIpsResult = false
	var dnsServersResult = false
	var nat64PrefixResult = false
	var nat64Prefix = ""
	var nat64PrefixSource = 0
	var trackMsg = ""
	var errorMsg = ""
		get() = if (field.length >= 60) field.substring(0, 60) else field
	fun appendErrorMsg(msg: String) { errorMsg = "$errorMsg $msg" }
	fun finish() : Result {
		// IPv6-only needs each verdict to equal its switch and at least one verdict to be true.
		// For example, with only refLocalIps on and localIpsResult true, the result is true.
		isIPv6Only = (Config.refLocalIps == localIpsResult && Config.refDnsServers == dnsServersResult && Config.refNat64Prefix == nat64PrefixResult
			&& (localIpsResult || dnsServersResult || nat64PrefixResult))
		// Booleans are written as 1 or 0 through compareTo(false), followed by the prefix or "no".
		trackMsg = StringBuffer().also {
			it.append(isIPv6Only.compareTo(false)).append(",")
			it.append(Config.refLocalIps.compareTo(false)).append(",")
			it.append(localIpsResult.compareTo(false)).append(",")
			it.append(Config.refDnsServers.compareTo(false)).append(",")
			it.append(dnsServersResult.compareTo(false)).append(",")
			it.append(Config.refNat64Prefix.compareTo(false)).append(",")
			it.append(nat64PrefixResult.compareTo(false)).append(",")
			it.append(if (nat64Prefix.isNotEmpty()) nat64Prefix else "no").append(",")
			it.append(nat64PrefixSource)
		}.toString()
		return this
	}
	companion object {
		val EMPTY = Result().finish()
	}
}
