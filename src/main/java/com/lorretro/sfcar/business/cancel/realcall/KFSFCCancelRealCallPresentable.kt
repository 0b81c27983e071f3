/*
 * Presenter contract that hands out the card view, optionally filling it with data first.
 */
package com.lorretro.sfcar.business.cancel.realcall

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.cancel.realcall.view.KFSFCCancelRealCallViewData

interface KFSFCCancelRealCallPresentable : QUPresentable<KFSFCCancelRealCallPresentableListener> {
    fun getCancelRealCallView(data: KFSFCCancelRealCallViewData? = null): View?
}
