package com.lorretro.djcar.business.root

import com.didi.bird.base.QUPresentableListener

interface KFDJRootPresentableListener : QUPresentableListener {

    /**
     * Back-press handling is left to the QUPresentableListener default.
     */
    override fun presenterViewOnBackPress(): Boolean {
        return super.presenterViewOnBackPress()
    }

}
