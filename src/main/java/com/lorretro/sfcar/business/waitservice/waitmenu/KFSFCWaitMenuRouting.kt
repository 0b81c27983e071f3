package com.lorretro.sfcar.business.waitservice.waitmenu

import android.view.View
import com.didi.bird.base.QURouting

/**
 * Lets the wait page fetch the menu view.
 */
interface KFSFCWaitMenuRouting : QURouting {

    fun getMenuView(): View?
}
