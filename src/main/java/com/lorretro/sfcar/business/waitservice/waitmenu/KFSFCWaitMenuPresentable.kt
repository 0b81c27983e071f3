package com.lorretro.sfcar.business.waitservice.waitmenu

import android.view.View
import com.didi.bird.base.QUPresentable

interface KFSFCWaitMenuPresentable : QUPresentable<KFSFCWaitMenuPresentableListener> {

    fun getMenuView(): View
}
