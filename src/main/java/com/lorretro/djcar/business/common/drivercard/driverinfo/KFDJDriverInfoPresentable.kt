/*
 * Presenter contract that turns view data into the driver info view. Taps on an operation button
 * reach clickCallback carrying the tapped KFDJOperationBtn. A null return means there was no view
 * to show.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.djcar.business.common.drivercard.driverinfo.model.KFDJDriverInfoViewData
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel

interface KFDJDriverInfoPresentable : QUPresentable<KFDJDriverInfoPresentableListener> {
    fun getDriverInfoView(
            viewData: KFDJDriverInfoViewData?,
            clickCallback: (operationBtn: KFDJOrderDetailModel.KFDJOperationBtn) -> Unit
    ): View?
}
