/*
 * Callbacks from the in-service page view to its handler, which is also a panel delegate: it
 * builds a custom map view and takes the map's bottom padding.
 */
package com.lorretro.sfcar.business.inservice.page

import android.view.View
import com.didi.bird.base.QUPresentableListener
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.KFPanelDelegate

interface KFSFCInServicePresentableListener : QUPresentableListener, KFPanelDelegate {

    // 获取底图上的自定义View
    fun getTopEtaCardView(carpoolTokenBgUrl: String?, detailInfo: KFSFCOrderDetailModel.MapDetailInfo?): View?

    fun setMapBottomPadding(bottomPadding: Int)
}
