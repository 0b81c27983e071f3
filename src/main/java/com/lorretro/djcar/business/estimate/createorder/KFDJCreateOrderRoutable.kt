/*
 * Routing node contract for order creation whose birdCall and onPageDestroyed overrides only call
 * the QURoutable defaults.
 */
package com.lorretro.djcar.business.estimate.createorder

import com.didi.bird.base.QUContext
import com.didi.bird.base.QURoutable

interface KFDJCreateOrderRoutable : QURoutable {
    override fun birdCall(url: String, context: QUContext?) {
        super.birdCall(url, context)
    }

    override fun onPageDestroyed() {
        super.onPageDestroyed()
    }
}
