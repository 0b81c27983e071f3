/*
 * Presenter holding only the listener field the presentable interface requires.
 */
package com.lorretro.pubmodule.bird.share

class KFPubSharePresenter : KFSFCSharePresentable {
    override var listener: KFSFCSharePresentableListener? = null
}
