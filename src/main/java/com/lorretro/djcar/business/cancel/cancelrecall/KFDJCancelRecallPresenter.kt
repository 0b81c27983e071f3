/*
 * Owns the single cancel-recall view. It creates the view lazily from getContext() on the first
 * request and returns that same instance afterwards.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import android.view.View
import com.lorretro.djcar.business.cancel.cancelrecall.view.KFDJCancelRealCallViewData
import com.lorretro.djcar.business.cancel.cancelrecall.view.KFDJCancelRecallView
import com.lorretro.djcar.common.util.getContext

internal class KFDJCancelRecallPresenter : KFDJCancelRecallPresentable {
    override var listener: KFDJCancelRecallPresentableListener? = null
    private var cancelRecallView: KFDJCancelRecallView? = null

    override fun getCancelRealCallView(data: KFDJCancelRealCallViewData?): View? {
        if (cancelRecallView == null) {
            cancelRecallView = KFDJCancelRecallView(getContext())
        }

        // With null data, which is what the interactor passes, the existing view is returned
        // unchanged, and its data is set elsewhere.
        if (data != null) {
            cancelRecallView?.setCancelCancelRealData(data)
        }

        return cancelRecallView
    }
}
