/*
 * Routing contract that lets the parent request a fresh load of trip info.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import com.didi.bird.base.QURouting

interface KFDJInStatusInfoRouting : QURouting {
    fun loadTravelInfo()
}
