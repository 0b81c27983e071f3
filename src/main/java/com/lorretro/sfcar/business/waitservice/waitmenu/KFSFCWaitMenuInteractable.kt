package com.lorretro.sfcar.business.waitservice.waitmenu

import android.view.View
import com.didi.bird.base.QUInteractable

interface KFSFCWaitMenuInteractable : QUInteractable {

    fun getMenuView(): View?
}
