package com.lorretro.sfcar.business.home.feeds

import com.didi.bird.base.QUPresentableListener

/**
 * Back presses use the QUPresentableListener default.
 */
interface KFSFCHomeFeedsPresentableListener : QUPresentableListener {
}
