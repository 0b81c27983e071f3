/*
 * Owns the single card view, creating it lazily on first request.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import android.view.View
import com.lorretro.sfcar.business.endservice.endstatusinfo.view.KFSFCEndStatusInfoView
import com.lorretro.sfcar.business.endservice.endstatusinfo.view.KFSFCEndStatusInfoViewData
import com.lorretro.sfcar.common.util.getContext

class KFSFCEndStatusInfoPresenter : KFSFCEndStatusInfoPresentable {

    private var endStatusInfoView: KFSFCEndStatusInfoView? = null
    override var listener: KFSFCEndStatusInfoPresentableListener? = null

    override fun getEndStatusInfoView(data: KFSFCEndStatusInfoViewData?): View? {
        // Created once with the shared context, so repeated calls, including the interactor's,
        // return the same instance.
        if (endStatusInfoView == null) {
            endStatusInfoView = KFSFCEndStatusInfoView(getContext())
        }
        // The interactor passes no data here and instead pushes updates into the view itself.
        if (data != null) {
            endStatusInfoView?.setEndStatusInfoData(data)
        }
        return endStatusInfoView
    }
}
