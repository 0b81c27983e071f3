/*
 * Presenter whose only state is the mutable listener reference that the presentable contract
 * requires.
 */
package com.lorretro.sfcar.business.common.call

class KFSFCPhoneOperationPresenter : KFSFCPhoneOperationPresentable {

    override var listener: KFSFCPhoneOperationPresentableListener? = null
}
