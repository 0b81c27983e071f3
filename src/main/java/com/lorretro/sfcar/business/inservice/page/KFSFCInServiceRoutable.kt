/*
 * Router-side contract for the in-service page: it builds the top ETA card view and exposes the
 * safety view. It pushes ETA distance and detail updates into the map bubble, and it also serves
 * as a panel delegate.
 */
package com.lorretro.sfcar.business.inservice.page

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.KFPanelDelegate

interface KFSFCInServiceRoutable : QURoutable, KFPanelDelegate {

    fun getTopEtaCardView(carpoolTokenBgUrl: String?, detailInfo: KFSFCOrderDetailModel.MapDetailInfo?): View?

    fun getSafetyView(): View?

    fun updateMapBubble(etaDistance: KFSFCEtaDistance)

    fun updateMapBubbleDetailInfo(detailInfo: KFSFCOrderDetailModel.MapDetailInfo?)
}
