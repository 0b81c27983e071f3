package com.lorretro.sfcar.business.common.drivercard.driverinfo

import android.view.View
import com.lorretro.sfcar.business.common.drivercard.driverinfo.view.KFSFCDriverInfoView
import com.lorretro.sfcar.business.common.drivercard.driverinfo.view.KFSFCDriverInfoViewData
import com.lorretro.sfcar.common.util.getContext

/**
 * Holds a single KFSFCDriverInfoView and rebinds it with the data from each call.
 */
class KFSFCDriverInfoPresenter : KFSFCDriverInfoPresentable {

    override var listener: KFSFCDriverInfoPresentableListener? = null

    override fun getDriverInfoView(viewData: KFSFCDriverInfoViewData?): View? {
        // Null data returns null without creating or rebinding the view.
        if (viewData == null) return null
        // The view is created on the first call that has data and reused afterwards, so every
        // caller gets the same instance.
        if (driverInfoView == null) {
            driverInfoView = KFSFCDriverInfoView(getContext())
        }
        driverInfoView?.bindData(viewData)
        return driverInfoView
    }

    private var driverInfoView: KFSFCDriverInfoView? = null

}
