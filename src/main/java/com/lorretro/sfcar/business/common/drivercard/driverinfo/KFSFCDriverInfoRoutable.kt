package com.lorretro.sfcar.business.common.drivercard.driverinfo

import com.didi.bird.base.QURoutable

/**
 * Routable type for the driver-info unit; it adds nothing to QURoutable.
 */
interface KFSFCDriverInfoRoutable : QURoutable {

}
