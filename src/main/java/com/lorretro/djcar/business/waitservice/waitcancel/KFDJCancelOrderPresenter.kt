/*
 * Presenter with no view logic; it only holds a listener reference, null until set.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

class KFDJCancelOrderPresenter : KFDJCancelOrderPresentable {

    override var listener: KFDJCancelOrderPresentableListener? = null

}
