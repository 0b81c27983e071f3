/*
 * Presenter contract for the prepay module; it adds nothing to QUPresentable.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import com.didi.bird.base.QUPresentable

interface KFSFCPrepayPresentable : QUPresentable<KFSFCPrepayPresentableListener>{
}
