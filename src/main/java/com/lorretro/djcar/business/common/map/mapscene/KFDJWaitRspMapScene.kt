/*
 * Drives the map while an order waits for a response. switchWaitRspMapScene creates the scene
 * controller with start/end markers, and updateSceneParam pushes freshly computed markers to it.
 * The remaining methods forward best-view, info-window and water-animation calls, and do nothing
 * before the switch has set the controller.
 */
package com.lorretro.djcar.business.common.map.mapscene

import android.view.View
import com.didi.common.map.model.Padding
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.ddrive.IDDriveWaitRspSceneController
import com.didi.map.flow.scene.ddrive.param.DDriveWaitRspSceneParam
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.common.map.listener.IKFDJWaitRspMapScene
import com.lorretro.djcar.business.common.map.util.KFDJMapParamUtils
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.common.util.KFDJLogUtil

class KFDJWaitRspMapScene :
    KFDJBaseMapScene(),
    IKFDJWaitRspMapScene {

    /**
     * Null until switchWaitRspMapScene obtains it from the presenter.
     */
    private var waitRspSceneController: IDDriveWaitRspSceneController? =
        null

    override fun doBestView(padding: Padding) {
        LogUtil.d("doBestView $padding with: obj =[$this]")
        waitRspSceneController?.doBestView(padding)
    }

    /**
     * Recomputed on every read. With an order whose isSilent is null or 0, the markers come from
     * the order. With no order, or isSilent equal to 1, they come from the store.
     */
    val startEndMarkerModel: StartEndMarkerModel
        get() {
            val order = KFDJOrderHelper.getCurOrderInfo()
            return if (order != null && (order.isSilent == null ||
                    order.isSilent != 1)
            ) {
                KFDJMapParamUtils.getStartEndMarkerModelForOrder(order, false)
            } else {
                KFDJMapParamUtils.getStartEndMarkerModelForStore()
            }
        }

    override fun showStartInfoWindow(view: View) {
        waitRspSceneController?.showStartInfoWindow(view)
    }

    override fun startWaterAnimation() {
        waitRspSceneController?.startWaterAnimatin()
    }

    override fun stopWaterAnimation() {
        waitRspSceneController?.stopWaterAnimatin()
    }

    override fun switchWaitRspMapScene() {
        KFDJLogUtil.i("WaitRsp switchMapScene()")
        val param = DDriveWaitRspSceneParam(startEndMarkerModel)
        // Remains null if mapFlowPresenter is null.
        waitRspSceneController = mapFlowPresenter?.switch2DDriveWaitRspScene(param)
    }

    override fun updateSceneParam() {
        KFDJLogUtil.i("WaitRsp updateSceneParam()")
        // Builds a new param from a fresh read of startEndMarkerModel, so changes to the current
        // order are picked up.
        waitRspSceneController?.updateSceneParam(DDriveWaitRspSceneParam(startEndMarkerModel))
    }
}
