/*
 * Drives the map for the end-of-trip page. switchEndMapScene first runs the base switch, then asks
 * the presenter for an end-trip scene, stores the returned controller and hides the my-location
 * marker. Later route and best-view calls go through that controller and do nothing while it is
 * null. curPadding starts at fixed dp values and is replaced by setCurPadding or resetToBestView.
 */
package com.lorretro.sfcar.common.map.mapscene

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.sfcar.controller.ISFCarEndTripController
import com.didi.map.flow.scene.sfcar.param.SFCarEndTripSceneParam
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.commonbiz.util.MapUserInfoGetterImpl
import com.lorretro.sfcar.common.map.listener.IKFSFCEndMapPageScene

class KFSFCEndMapPageScene : KFSFCBaseMapScene(), IKFSFCEndMapPageScene {

    /**
     * Default padding, whose fourth value (400 dp) is much larger than the other three.
     */
    private var curPadding = Padding(
        KotlinUtils.getDp(10),
        KotlinUtils.getDp(30),
        KotlinUtils.getDp(10),
        KotlinUtils.getDp(400)
    )

    private var endTripController: ISFCarEndTripController? = null

    override fun getCurPadding(): Padding = curPadding

    override fun setCurPadding(padding: Padding) {
        curPadding = padding
    }

    override fun resetToBestView(defaultPadding: Padding) {
        // The padding is stored even when no controller exists yet, so getCurPadding still returns
        // it.
        curPadding = defaultPadding
        endTripController?.doBestView(curPadding)
    }

    override fun switchEndMapScene() {
        super.switchEndMapScene()
        val param = SFCarEndTripSceneParam().apply {
            bizId = MapBizIdGetterDefImpl()
            user = MapUserInfoGetterImpl()
        }
        endTripController = getMapFlowPresenter()?.switch2SFCarEndTripScene(param)
        hideMyLocationMarker()
    }


    /**
     * 更新曲线路径
     */
    override fun updateCurveRoute(markerModelList: List<SFCarPointModel>) {
        endTripController?.updateCurveRoute(markerModelList)
        // Uses a fixed 20 dp padding on every side rather than curPadding, and does not change
        // curPadding.
        endTripController?.resetToBestView(
            Padding(
                KotlinUtils.getDp(20),
                KotlinUtils.getDp(20),
                KotlinUtils.getDp(20),
                KotlinUtils.getDp(20)
            )
        )
        // Element 0 is taken as the start and element 1 as the end. A shorter list, or an element
        // without a view, simply skips that info window.
        markerModelList.getOrNull(0)?.view?.let {
            endTripController?.showStartMarkerInfoWindow(it, null)
        }
        markerModelList.getOrNull(1)?.view?.let {
            endTripController?.showEndMarkerInfoWindow(it, null)
        }
    }
}
