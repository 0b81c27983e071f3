/*
 * Turns on every DNS64 Config refresh flag, sets a 10000 ms poll interval and installs a fresh
 * Result. That Result marks an IPv6-only network with a fixed NAT64 prefix and source, then
 * finish() is called on it.
 */
package com.didiglobal.teemo.util

import com.didiglobal.teemo.ipstack.Config
import com.didiglobal.teemo.ipstack.DNS64
import com.didiglobal.teemo.ipstack.Result

object TestUtil {
  fun testDNS64(){
    Config.refLocalIps = true
    Config.refDnsServers = true
    Config.refNat64Prefix = true
    Config.pollIntervalMillis = 10000
    Config.useDefaultNAT64Prefix = true
    DNS64.result = Result()
    DNS64.result.isIPv6Only = true
    DNS64.result.localIpsResult = true
    DNS64.result.dnsServersResult = true
    DNS64.result.nat64PrefixResult = true
    DNS64.result.nat64Prefix = "64:99fb::"
    DNS64.result.nat64PrefixSource = 1
    DNS64.result.finish()
  }
}
