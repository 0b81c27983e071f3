package com.zenvinia.onecar.lorretro.component.formaddress

/**
 * Payload of the route-to-sug event, carrying whether the scheme flagged a new user.
 */
data class RouteSugParams(val isNewUser: Boolean) {
    override fun toString(): String {
        return "RouteSugParams(isNewUser=$isNewUser)"
    }
}
