/*
 * Supplies the real-call card view. getCancelRealCallView creates one view from getContext on the
 * first call and returns that same instance on later calls. It applies view data only when data is
 * passed; the interactor passes none and fills the view itself.
 */
package com.lorretro.sfcar.business.cancel.realcall

import android.view.View
import com.lorretro.sfcar.business.cancel.realcall.view.KFSFCCancelRealCallView
import com.lorretro.sfcar.business.cancel.realcall.view.KFSFCCancelRealCallViewData
import com.lorretro.sfcar.common.util.getContext

class KFSFCCancelRealCallPresenter : KFSFCCancelRealCallPresentable {

    override var listener: KFSFCCancelRealCallPresentableListener? = null

    /**
     * Single cached view, shared with the interactor's panel item.
     */
    private var cancelRealCallView: KFSFCCancelRealCallView? = null

    override fun getCancelRealCallView(data: KFSFCCancelRealCallViewData?): View? {
        if (cancelRealCallView == null) {
            cancelRealCallView = KFSFCCancelRealCallView(getContext())
        }
        if (data != null) {
            cancelRealCallView?.setCancelCancelRealData(data)
        }
        return cancelRealCallView
    }
}
