/*
 * Shared location status; each status assignment clears updateReason, so set the reason
 * afterwards.
 */
package com.didi.common.mapview.model

object SyncLocStatusHolder {

    @JvmStatic
    var syncLocStatus: LocationStatus = LocationStatus.NORMAL
        set(value) {
            field = value
            updateReason = ""
        }

    @JvmStatic
    var updateReason: String = ""
}
