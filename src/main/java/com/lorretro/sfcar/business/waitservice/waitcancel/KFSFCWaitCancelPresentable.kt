/*
 * Empty presentable type whose listener is the wait-cancel presentable listener.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import com.didi.bird.base.QUPresentable

interface KFSFCWaitCancelPresentable : QUPresentable<KFSFCWaitCancelPresentableListener> {
}
