/*
 * Routable interface implemented by KFSFCRootRouter; it adds nothing to QURoutable.
 */
package com.lorretro.sfcar.business.root

import com.didi.bird.base.QURoutable

interface KFSFCRootRoutable : QURoutable {
}
