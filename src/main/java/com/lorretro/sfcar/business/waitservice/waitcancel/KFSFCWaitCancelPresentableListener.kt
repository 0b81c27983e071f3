/*
 * Empty presentable listener that the interactor implements without adding callbacks.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import com.didi.bird.base.QUPresentableListener

interface KFSFCWaitCancelPresentableListener : QUPresentableListener {


}
