/*
 * Presenter with no view logic; it only stores its listener, which starts as null.
 */
package com.lorretro.pubmodule.bird.call

class KFPubPhoneOperationPresenter : KFSFCPhoneOperationPresentable {

    override var listener: KFSFCPhoneOperationPresentableListener? = null
}
