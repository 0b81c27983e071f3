/*
 * Carries the chosen departure POI as a serializable result; poi stays null until set.
 */
package com.didi.map.synctrip.departure.model

import com.sdk.poibase.model.RpcPoi
import java.io.Serializable

class DepartureAddressResult : Serializable {

    @JvmField
    var poi: RpcPoi? = null

    /**
     * String concatenation prints a null poi as the text null.
     */
    override fun toString(): String {
        return "DepartureAddressResult{" +
                "poi=" + poi +
                '}'
    }

    companion object {
        const val EXTRA_SYNC_DEPARTURE_ADDRESS = "ExtrasyncDepartureAddress"
    }

}
