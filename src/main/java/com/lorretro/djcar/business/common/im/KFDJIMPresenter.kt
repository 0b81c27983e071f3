/*
 * Presenter that only stores the listener, which starts as null.
 */
package com.lorretro.djcar.business.common.im

class KFDJIMPresenter : KFDJIMPresentable {

    override var listener: KFDJIMPresentableListener? = null
}
