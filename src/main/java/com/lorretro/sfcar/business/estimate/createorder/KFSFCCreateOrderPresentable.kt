/*
 * Presenter contract for creating orders; declares nothing beyond its base.
 */
package com.lorretro.sfcar.business.estimate.createorder

import com.didi.bird.base.QUPresentable

interface KFSFCCreateOrderPresentable : QUPresentable<KFSFCCreateOrderPresentableListener> {

}
