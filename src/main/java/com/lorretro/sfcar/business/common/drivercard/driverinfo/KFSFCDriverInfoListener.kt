package com.lorretro.sfcar.business.common.drivercard.driverinfo

import com.didi.bird.base.QUListener

/**
 * Listener type for the driver-info unit; it adds nothing to QUListener.
 */
interface KFSFCDriverInfoListener: QUListener{

}
