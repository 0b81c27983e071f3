/*
 * Root routing contract; initBird is the one call it adds to QURouting.
 */
package com.lorretro.djcar.business.root

import com.didi.bird.base.QURouting

interface KFDJRootRouting:QURouting {
    fun initBird()
}
