/*
 * Routing interface for the driver-cards router; it adds nothing to QURouting.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import com.didi.bird.base.QURouting

interface KFSFCDriverCardsRouting : QURouting {

}
