/*
 * Owns a single status info view, creating it on the first request and reusing it after that.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import android.view.View
import com.lorretro.sfcar.business.inservice.instatusinfo.view.KFSFCInStatusInfoView
import com.lorretro.sfcar.business.inservice.instatusinfo.view.KFSFCInStatusViewData
import com.lorretro.sfcar.common.util.getContext

class KFSFInStatusInfoPresenter : KFSFInStatusInfoPresentable {
    override var listener: KFSFInStatusInfoPresentableListener? = null

    private var view: KFSFCInStatusInfoView? = null

    override fun getInStatusInfoView(viewData: KFSFCInStatusViewData?): View? {
        if (null == view) {
            view = KFSFCInStatusInfoView(getContext())
        }
        // A null viewData returns the existing view unchanged, which is how the interactor fetches
        // the view before binding order data itself.
        viewData?.let {
            view?.bindData(it)
        }

        return view
    }
}
