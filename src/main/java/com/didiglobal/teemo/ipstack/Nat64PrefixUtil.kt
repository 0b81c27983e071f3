/*
 * Finds a NAT64 prefix, first from the system's LinkProperties on API 30 and later, then by
 * resolving ipv4only.arpa., and last from an optional fixed default. Each call fills prefix,
 * source and errorMsg, so callers read them from a fresh instance after isIPv6Only, as DNS64Utils
 * does.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties
import android.os.Build
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.NoSuchElementException

internal class Nat64PrefixUtil : IPv6OnlyWorker {

	enum class Source(val value: Int) {
		None(0),
		System(1),
		IPv4OnlyServer(2),
		Default(3)
	}

	var prefix = ""
	var source = Source.None
	var errorMsg = ""

	override fun isIPv6Only(linkProperties: LinkProperties?): Boolean {
		var addr = ""
		// Below API 30, or when the system has no prefix, addr stays empty and the DNS lookup runs
		// instead.
		if (Build.VERSION.SDK_INT >= 30) {
			if (linkProperties != null) addr = linkProperties.nat64Prefix?.address?.hostAddress ?: ""
		}
		if (addr.isNotEmpty()) {
			source = Source.System
			prefix = addr
		}
		else {
			try {
				val addrs = InetAddress.getAllByName("ipv4only.arpa.")
				// Takes the first IPv6 answer that ends in a known suffix and drops its last 7
				// characters, so 64:ff9b::c000:aa becomes 64:ff9b::. No match throws
				// NoSuchElementException.
				addr = addrs.first {
					it is Inet6Address &&
						ipv4OnlyArpaAddresses.any { suffix -> it.hostAddress?.endsWith(suffix) ?: false }
				}.hostAddress!!.dropLast(7)
			} catch (ex: UnknownHostException) {
				// 无法解析时不记录错误
			} catch (ex: NoSuchElementException) {
				// 没有匹配的 IPv6 地址时不记录错误
			} catch (ig: Throwable) {
				errorMsg = ig.message ?: ""
			}
			if (addr.isNotEmpty()) {
				source = Source.IPv4OnlyServer
				prefix = addr
			} else if (Config.useDefaultNAT64Prefix){
				source = Source.Default
				prefix = "64:ff9b::"
			}
		}

		// 使用默认前缀时不认为是 ipv6 only
		return source != Source.None && source != Source.Default && prefix.isNotEmpty()
	}

	companion object{
		// These addresses embed the 32-bit IPv4 address 192.0.0.170 (and 192.0.0.171).
		private val ipv4OnlyArpaAddresses = listOf("::c000:aa", "::c000:ab")
	}
}
