/*
 * Callback the interactor implements to handle the real-call click.
 */
package com.lorretro.sfcar.business.cancel.realcall

import com.didi.bird.base.QUPresentableListener

interface KFSFCCancelRealCallPresentableListener : QUPresentableListener {
    fun onClickRealCall()
}
