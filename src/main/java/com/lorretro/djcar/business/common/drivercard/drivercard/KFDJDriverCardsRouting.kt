/*
 * Routing contract for the driver card router, adding nothing to QURouting.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import com.didi.bird.base.QURouting

interface KFDJDriverCardsRouting : QURouting {
}
