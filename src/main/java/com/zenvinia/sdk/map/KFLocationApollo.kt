package com.zenvinia.sdk.map

import com.didichuxing.apollo.sdk.Apollo

object KFLocationApollo {
    @JvmStatic
    fun isLocationEnabled(): Boolean {
        // Inverted toggle: location is on unless "kf_passenger_location_control" is enabled; a
        // missing toggle defaults to false, so location stays on.
        return !Apollo.getToggleOrDefault("kf_passenger_location_control", false).isEnabled()
    }
}
