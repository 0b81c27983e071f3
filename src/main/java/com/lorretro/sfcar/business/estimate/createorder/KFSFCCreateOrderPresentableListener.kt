/*
 * Presenter-to-interactor listener for creating orders; adds no members to its base.
 */
package com.lorretro.sfcar.business.estimate.createorder

import com.didi.bird.base.QUPresentableListener

interface KFSFCCreateOrderPresentableListener : QUPresentableListener {
}
