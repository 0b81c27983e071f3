/*
 * Presenter holding only the listener slot its contract requires, nothing else.
 */
package com.lorretro.sfcar.business.estimate.createorder

class KFSFCCreateOrderPresenter : KFSFCCreateOrderPresentable {

    override var listener: KFSFCCreateOrderPresentableListener? = null
}
