/*
 * Empty callback type a presenter may hold; it declares no events.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUPresentableListener

interface KFSFCMoreOperationPresentableListener : QUPresentableListener {
}
