/*
 * Presenter holding only a settable listener, with no view logic.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

class KFSFCWaitCancelPresenter : KFSFCWaitCancelPresentable {
    override var listener: KFSFCWaitCancelPresentableListener? = null
}
