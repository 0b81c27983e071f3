/*
 * Presenter contract for the cancel-recall view. getCancelRealCallView returns the view and fills
 * it first when data is given.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.djcar.business.cancel.cancelrecall.view.KFDJCancelRealCallViewData

interface KFDJCancelRecallPresentable : QUPresentable<KFDJCancelRecallPresentableListener> {
    fun getCancelRealCallView(data: KFDJCancelRealCallViewData? = null): View?
}
