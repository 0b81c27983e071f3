package com.zenvinia.sdk.map

import com.didichuxing.apollo.sdk.Apollo

object KFLocationApollo {
    @JvmStatic
    fun isLocationEnabled(): Boolean {
        // Inverted toggle: location is on unless "kf_passenger_location_control" is enabled; a
        // missing toggle defaults to false, so location stays on.
        return !Apollo.getToggleOrDefault("kf_passenger_location_control", false).isEnabled()
    }

    /** Whether the location control toggle "kf_passenger_location_control" is on (the reverse of isLocationEnabled). */
    @JvmStatic
    val isEnabled: Boolean
        get() = !isLocationEnabled()

    /** Whether Location asks for updates every 3 s (toggle "kf_passenger_location_interval"). */
    @JvmStatic
    fun isIntervalLocateEnabled(): Boolean =
        Apollo.getToggleOrDefault("kf_passenger_location_interval", false).isEnabled()

    /** Whether Location listens to updates itself (toggle "kf_passenger_location_listener"). */
    @JvmStatic
    fun isLocationListenerEnabled(): Boolean =
        Apollo.getToggleOrDefault("kf_passenger_location_listener", false).isEnabled()

    /**
     * Whether the strict location policy is on (toggle "kf_passenger_location_strict_policy"):
     * map scenes then ask for a fresh fix instead of reusing the last known position.
     */
    @JvmStatic
    fun useStrictPolicy(): Boolean =
        Apollo.getToggleOrDefault("kf_passenger_location_strict_policy", false).isEnabled()

    /**
     * Whether the continue-locate policy is on (toggle "kf_passenger_location_continue_policy"):
     * the in-trip page stops location while paused before the trip and restarts it on resume.
     */
    @JvmStatic
    fun getUseContinueLocatePolicy(): Boolean =
        Apollo.getToggleOrDefault("kf_passenger_location_continue_policy", false).isEnabled()

    /** Activities (simple names) that may locate while MainActivity is not on top. */
    @JvmStatic
    fun getLocationWhiteForActivity(): List<String>? = whiteList("activity_white_list")

    /** Fragments (simple names) that may locate while they are on top. */
    @JvmStatic
    fun getLocationWhiteForFragment(): List<String>? = whiteList("fragment_white_list")

    /** A comma separated list from toggle "kf_passenger_location_white_list"; null while it is off. */
    private fun whiteList(key: String): List<String>? {
        val toggle = Apollo.getToggleOrDefault("kf_passenger_location_white_list", false)
        if (!toggle.isEnabled()) return null
        val value = toggle.getExperiment()?.getStringParam(key, "") ?: ""
        return value.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }
}
