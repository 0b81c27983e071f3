/*
 * Presenter with no view logic; it only holds its listener, which starts as null.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

class KFDJMoreOperationPresenter : KFDJMoreOperationPresentable {
    override var listener: KFDJMoreOperationPresentableListener? = null
}
