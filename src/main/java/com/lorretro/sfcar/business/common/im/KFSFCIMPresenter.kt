/*
 * Holds only the listener that the presentable contract requires, with no other behaviour.
 */
package com.lorretro.sfcar.business.common.im

class KFSFCIMPresenter : KFSFCIMPresentable {

    override var listener: KFSFCIMPresentableListener? = null


}
