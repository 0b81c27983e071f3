package com.lorretro.sfcar.business.home.feeds

import com.didi.bird.base.QUPresentableListener

/**
 * The back-press override only defers to the default.
 */
interface KFSFCHomeFeedsPresentableListener : QUPresentableListener {
    override fun presenterViewOnBackPress(): Boolean {
        return super.presenterViewOnBackPress()
    }
}
