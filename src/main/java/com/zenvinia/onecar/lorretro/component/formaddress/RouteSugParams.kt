package com.zenvinia.onecar.lorretro.component.formaddress

/**
 * Payload of the route-to-sug event, carrying whether the scheme flagged a new user and, when a
 * link named one, the destination text to search for.
 */
data class RouteSugParams(val isNewUser: Boolean, val query: String? = null) {
    override fun toString(): String {
        return "RouteSugParams(isNewUser=$isNewUser, query=$query)"
    }
}
