/*
 * Root routable contract whose two overrides only call QURoutable's default bodies.
 */
package com.lorretro.djcar.business.root

import com.didi.bird.base.QUContext
import com.didi.bird.base.QURoutable

interface KFDJRootRoutable : QURoutable {

    override fun onPageDestroyed() {
        super.onPageDestroyed()
    }

    override fun birdCall(url: String, context: QUContext?) {
        super.birdCall(url, context)
    }

}
