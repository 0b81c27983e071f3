/*
 * Share routable whose birdCall and onPageDestroyed defaults just forward to QURoutable's own
 * defaults.
 */
package com.lorretro.sfcar.business.common.share

import com.didi.bird.base.QUContext
import com.didi.bird.base.QURoutable

/**
 * 分享
 */
interface KFSFCShareRoutable : QURoutable {
    /**
     * Implementers may override this again, as the router does.
     */
    override fun birdCall(url: String, context: QUContext?) {
        super.birdCall(url, context)
    }

    override fun onPageDestroyed() {
        super.onPageDestroyed()
    }
}
