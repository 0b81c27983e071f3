/*
 * Marker interface for the carpool card's routable side, adding nothing to QURoutable.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import com.didi.bird.base.QURoutable

interface KFSFCInCarpoolCardRoutable: QURoutable {

}
