/*
 * Owns the module's single view: it creates the view from the shared context on first use and
 * binds view data when a caller supplies it.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import android.view.View
import com.lorretro.djcar.business.inservice.instatusinfo.view.KFDJInStatusInfoView
import com.lorretro.djcar.business.inservice.instatusinfo.view.KFDJInStatusViewData
import com.lorretro.djcar.common.util.context

class KFDJInStatusInfoPresenter : KFDJInStatusInfoPresentable {

    override var listener: KFDJInStatusInfoPresentableListener? = null

    private var statusInfoView: KFDJInStatusInfoView? = null

    override fun getInStatusInfoView(viewData: KFDJInStatusViewData?): View? {
        // The view is created once and reused, so the interactor's panel item and later card
        // bindings target the same instance.
        if (statusInfoView == null) {
            statusInfoView = KFDJInStatusInfoView(context)
        }
        viewData?.let { statusInfoView?.bindData(it) }
        return statusInfoView
    }
}
