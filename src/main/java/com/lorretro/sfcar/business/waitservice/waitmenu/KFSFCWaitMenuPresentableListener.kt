package com.lorretro.sfcar.business.waitservice.waitmenu

import com.didi.bird.base.QUPresentableListener

interface KFSFCWaitMenuPresentableListener : QUPresentableListener {

    /**
     * The cancel entry of the menu was tapped.
     */
    fun onCancelClick()
}
