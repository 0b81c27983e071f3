/*
 * Presenter without view logic; it only stores an optional listener, initially null.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

class KFSFCMoreOperationPresenter : KFSFCMoreOperationPresentable {
    override var listener: KFSFCMoreOperationPresentableListener? = null
}
