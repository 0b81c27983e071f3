/*
 * Drives the map for finished, cancelled and invited orders through an order-info controller taken
 * from the presenter. switchMapScene must run first, because the other two methods do nothing
 * until it stores a controller. Each switch clears the map, hides the location marker and reuses
 * the single orderInfoParam.
 */
package com.lorretro.sfcar.common.map.mapscene

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.sfcar.controller.ISFCarOrderInfoController
import com.didi.map.flow.scene.sfcar.param.SFCarOrderInfoParam
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.commonbiz.util.MapUserInfoGetterImpl
import com.lorretro.sfcar.common.map.listener.IKFSFCInvitedAndCancelMapScene

/**
 * 完单、取消、被邀请 地图控制
 */
open class KFSFCCancelServiceMapScene : KFSFCBaseMapScene(), IKFSFCInvitedAndCancelMapScene {

    private var orderInfoController: ISFCarOrderInfoController? = null
    private val orderInfoParam: SFCarOrderInfoParam = SFCarOrderInfoParam(MapBizIdGetterDefImpl(), MapUserInfoGetterImpl())
    /**
     * Draws the curve and fits it with 20dp padding on each side. It then shows the first point's
     * view as the start bubble and the second point's view as the end bubble. Missing entries and
     * null views are skipped, and any further points get no bubble.
     */
    override fun updateCurveRoute(markerModelList: List<SFCarPointModel>) {
        orderInfoController?.updateCurveRoute(markerModelList)
        orderInfoController?.resetToBestView(
            Padding(
                KotlinUtils.getDp(20),
                KotlinUtils.getDp(20),
                KotlinUtils.getDp(20),
                KotlinUtils.getDp(20)
            )
        )

        //显示起终点气泡
        markerModelList.getOrNull(0)?.view?.let {
            orderInfoController?.showStartMarkerInfoWindow(it, null)
        }

        markerModelList.getOrNull(1)?.view?.let {
            orderInfoController?.showEndMarkerInfoWindow(it, null)
        }
    }
    override fun switchMapScene() {
        clearMapElement()
        hideMyLocationMarker()
        orderInfoController = presenter?.switch2SFCarOrderInfoScene(orderInfoParam)
    }

    override fun resetToBestView(defaultPadding: Padding) {
        orderInfoController.let {
            it?.resetToBestView(defaultPadding)
        }
    }

}
