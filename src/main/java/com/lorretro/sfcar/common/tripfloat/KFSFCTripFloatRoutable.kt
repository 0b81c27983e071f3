/*
 * Router-facing interface whose birdCall and onPageDestroyed overrides only delegate to the
 * QURoutable defaults, adding no behavior.
 */
package com.lorretro.sfcar.common.tripfloat

import com.didi.bird.base.QUContext
import com.didi.bird.base.QURoutable

/**
 * 外界对Router的可操作接口
 */
interface KFSFCTripFloatRoutable : QURoutable {

    override fun birdCall(url: String, context: QUContext?) {
        super.birdCall(url, context)
    }

    override fun onPageDestroyed() {
        super.onPageDestroyed()
    }
}
