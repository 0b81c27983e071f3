/*
 * Holds the check switches and poll period taken from an Apollo toggle experiment. The detectors,
 * the monitor timer and Result.finish all read these fields.
 */
package com.didiglobal.teemo.ipstack

import com.didichuxing.apollo.sdk.Apollo

internal object Config {

	var refLocalIps = false
	var refDnsServers = false
	var refNat64Prefix = false
	var pollIntervalMillis = 0L
	var useDefaultNAT64Prefix = false

	fun enable() = refLocalIps || refDnsServers || refNat64Prefix

	fun parseApollo(name: String) {
		val toggle = Apollo.getToggle(name)
		// When the toggle is not allowed, every field keeps its earlier value.
		if(!toggle.allow()) return
		val experiment = toggle.experiment
		experiment.getParam("ref_local_ips", 0).let { refLocalIps = it != null && it == 1 }
		experiment.getParam("ref_dns_servers", 0).let { refDnsServers = it != null && it == 1 }
		experiment.getParam("ref_nat64_prefix", 0).let { refNat64Prefix = it != null && it == 1 }
		// Clamped to at least 20000, so an unset 0 becomes 20000 and 60000 stays 60000.
		pollIntervalMillis = experiment.getParam("poll_interval_millis", 0L).coerceAtLeast(20000)
		experiment.getParam("use_default_prefix", 0).let { useDefaultNAT64Prefix = it != null && it == 1 }
	}
}
