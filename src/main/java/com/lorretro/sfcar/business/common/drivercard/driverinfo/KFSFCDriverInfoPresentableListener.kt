package com.lorretro.sfcar.business.common.drivercard.driverinfo

import com.didi.bird.base.QUPresentableListener

/**
 * Presentable listener for driver info; it adds nothing to QUPresentableListener.
 */
interface KFSFCDriverInfoPresentableListener : QUPresentableListener {

}
