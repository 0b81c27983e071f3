/*
 * Presenter that only stores a nullable listener, null until assigned.
 */
package com.lorretro.sfcar.business.common.share

class KFSFCSharePresenter : KFSFCSharePresentable {
    override var listener: KFSFCSharePresentableListener? = null
}
