/*
 * Owns one cancel-trip-info view: it creates the view on the first request and returns that same
 * instance every time. Data passed in is pushed into the view first.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import android.view.View
import com.zenvinia.sdk.app.BusinessContext
import com.lorretro.sfcar.business.cancel.canceltripinfo.view.KFSFCCancelTripInfoView
import com.lorretro.sfcar.business.cancel.canceltripinfo.view.KFSFCCancelTripInfoViewData
import com.lorretro.sfcar.common.util.getContext

class KFSFCCancelTripInfoPresenter: KFSFCCancelTripInfoPresentable {
    /**
     * These overrides only return the interface's own defaults.
     */
    override val businessContext: BusinessContext?
        get() = super.businessContext
    override val views: List<View>?
        get() = super.views

    override var listener: KFSFCCancelTripInfoPresentableListener? = null

    /**
     * Held so that repeated calls share one view, built with the context from getContext.
     */
    private var cancelTripInfoView: KFSFCCancelTripInfoView? = null

    override fun getCancelTripInfoView(data: KFSFCCancelTripInfoViewData?): View? {
        if (cancelTripInfoView == null) {
            cancelTripInfoView = KFSFCCancelTripInfoView(getContext())
        }

        // Null data leaves the view's existing content as it is; the interactor calls with no
        // data.
        data?.let {
            cancelTripInfoView?.setCancelTripInfoData(data)
        }

        return cancelTripInfoView
    }
}
