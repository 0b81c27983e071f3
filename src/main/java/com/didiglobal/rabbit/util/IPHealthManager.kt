/*
 * Decides whether an IO failure marks a server IP as unavailable, using settings from the common
 * Apollo toggle. The settings load on first use and reload whenever Apollo's cache loads or a
 * toggle changes. markIpIsBad does nothing when the switch is off, the IP is blank or no keywords
 * are configured.
 */
package com.didiglobal.rabbit.util

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.Lolly
import com.didiglobal.rabbit.Rabbit
import java.io.IOException

object IPHealthManager {

    private const val TAG = "ip_health"

    @Volatile
    private var healthToggleOn = true

    @Volatile
    private var unavailableExceptions: List<String> = emptyList()

    init {
        loadConfig()
        Apollo.addCacheLoadedListener {
            loadConfig()
        }
        // 监听Toggle的变化
        Apollo.addToggleStateChangeListener {
            loadConfig()
        }
    }

    private fun loadConfig() {
        val experiment = Apollo.getToggle(Rabbit.instance.config.commonToggleName).experiment
        healthToggleOn = experiment.getIntParam("ip_healthy_toggle", 1) == 1
        // For example, " timeout , refused," becomes [timeout, refused], and an empty param gives
        // an empty list.
        unavailableExceptions =
            experiment.getStringParam("ip_unavailable_exceptions", "")
                .split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
    }

    fun markIpIsBad(ip: String, ioe: IOException) {
        if (!healthToggleOn) {
            return
        }
        if (ip.isBlank()) {
            return
        }
        if (unavailableExceptions.isEmpty()) {
            return
        }
        Logger.i(TAG, "ioe = $ioe")
        // Keywords are matched against the exception's toString text, and the IP is reported at
        // most once per call.
        for (keyword in unavailableExceptions) {
            if (ioe.toString().contains(keyword)) {
                Lolly.unavailableIP(ip)
                Logger.i(TAG, "unavailable ip is $ip, ioe = $ioe")
                break
            }
        }
    }
}
