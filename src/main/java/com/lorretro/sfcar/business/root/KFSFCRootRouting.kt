/*
 * Routing contract for the root node. It adds initBird, which KFSFCRootRouter implements by
 * activating its interactor.
 */
package com.lorretro.sfcar.business.root

import com.didi.bird.base.QURouting

interface KFSFCRootRouting : QURouting {
    fun initBird()
}
