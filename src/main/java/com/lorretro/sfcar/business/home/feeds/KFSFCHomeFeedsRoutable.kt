/*
 * Feeds router interface whose two overrides only pass through to the QURoutable defaults.
 */
package com.lorretro.sfcar.business.home.feeds

import com.didi.bird.base.QUContext
import com.didi.bird.base.QURoutable

interface KFSFCHomeFeedsRoutable : QURoutable {
    override fun onPageDestroyed() {
        super.onPageDestroyed()
    }

    override fun birdCall(url: String, context: QUContext?) {
        super.birdCall(url, context)
    }
}
