/*
 * Presenter that creates one KFDJDriverInfoView lazily on the first non-null view data. It then
 * returns that same instance on every later call, rebinding it with the new data and callback each
 * time.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import android.view.View
import com.lorretro.djcar.business.common.drivercard.driverinfo.model.KFDJDriverInfoViewData
import com.lorretro.djcar.business.common.drivercard.driverinfo.view.KFDJDriverInfoView
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.util.getContext

class KFDJDriverInfoPresenter() : KFDJDriverInfoPresentable {
    override var listener: KFDJDriverInfoPresentableListener? = null

    private var driverInfoView: KFDJDriverInfoView? = null


    override fun getDriverInfoView(
        viewData: KFDJDriverInfoViewData?,
        clickCallback: (operationBtn: KFDJOrderDetailModel.KFDJOperationBtn) -> Unit
    ): View? {
        // This returns before creation or binding, so an already built view keeps showing its
        // previous data.
        if (viewData == null)  return null
        // Created only once, so repeated calls never produce a second view.
        if (driverInfoView == null) {
            driverInfoView = KFDJDriverInfoView(getContext())
        }
        driverInfoView?.bindData(viewData, clickCallback)
        return driverInfoView
    }
}
