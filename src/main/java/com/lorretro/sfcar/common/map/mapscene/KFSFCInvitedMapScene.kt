/*
 * Shows an order on the map: switchMapScene clears the map, shows the user marker and gets the
 * order-info controller, and later calls draw the curved route and info windows through that
 * controller. switchMapScene must run first; before it, every other method does nothing because
 * the controller is null.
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

open class KFSFCInvitedMapScene : KFSFCBaseMapScene(), IKFSFCInvitedAndCancelMapScene {

    /**
     * One parameter object is built per scene and reused on every switch.
     */
    private val orderInfoParam = SFCarOrderInfoParam(MapBizIdGetterDefImpl(), MapUserInfoGetterImpl())

    private var orderInfoController: ISFCarOrderInfoController? = null

    override fun switchMapScene() {
        clearMapElement()
        showMyLocationMarker()

        orderInfoController = getMapFlowPresenter()?.switch2SFCarOrderInfoScene(orderInfoParam)
    }

    override fun updateCurveRoute(markerModelList: List<SFCarPointModel>) {
        orderInfoController?.updateCurveRoute(markerModelList)
        // A fixed 20dp padding on all sides frames the new route, apart from the caller-given
        // padding of resetToBestView.
        orderInfoController?.resetToBestView(
            Padding(
                KotlinUtils.getDp(20),
                KotlinUtils.getDp(20),
                KotlinUtils.getDp(20),
                KotlinUtils.getDp(20)
            )
        )
        // Index 0 is taken as the start and index 1 as the end; a shorter list, or a point without
        // a view, skips that info window.
        markerModelList.getOrNull(0)?.view?.also {
            orderInfoController?.showStartMarkerInfoWindow(it, null)
        }
        markerModelList.getOrNull(1)?.view?.also {
            orderInfoController?.showEndMarkerInfoWindow(it, null)
        }
    }

    override fun resetToBestView(defaultPadding: Padding) {
        orderInfoController?.resetToBestView(defaultPadding)
    }

}
