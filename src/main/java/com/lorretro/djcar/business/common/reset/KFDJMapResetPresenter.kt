/*
 * Presenter without view logic; it only stores the listener, which starts as null.
 */
package com.lorretro.djcar.business.common.reset

class KFDJMapResetPresenter : KFDJMapResetPresentable {
    override var listener: KFDJMapResetPresentableListener? = null
}
