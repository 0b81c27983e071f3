/*
 * Shows the map for a finished driver-trip order. switchMapScene installs the end-trip scene
 * through the presenter, keeps its controller and hides the location marker. After that,
 * updateSceneParam and resetToBestView act on that controller. Both the switch and each update
 * rebuild the parameter from the current order detail and order info.
 */
package com.lorretro.djcar.business.common.map.mapscene

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.ddrive.IDDriveEndTripSceneController
import com.didi.map.flow.scene.ddrive.param.DDriveEndTripSceneParam
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.commonbiz.util.MapUserInfoGetterImpl
import com.lorretro.djcar.business.common.map.listener.IKFDJEndMapPageScene
import com.lorretro.djcar.business.common.map.util.KFDJMapParamUtils
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.pubmodule.utils.KFPubSafeOperateUtil

/**
 * 代驾行程结束地图场景
 */
class KFDJEndMapScene : KFDJBaseMapScene(), IKFDJEndMapPageScene {

    /**
     * This controller is null until switchMapScene runs, so resetToBestView and updateSceneParam
     * do nothing before that.
     */
    private var endTripController: IDDriveEndTripSceneController? = null

    /**
     * 结束行程页面bestview
     *
     * @param padding 距离
     */
    override fun resetToBestView(padding: Padding) {
        LogUtil.d("doBestView $padding with: obj =[$this]")
        endTripController?.doBestView(padding)
    }

    /**
     * 切换行程页面地图
     */
    override fun switchMapScene() {
        LogUtil.fi("switchMapScene() with: obj =[" + this + "]")
        endTripController = mapFlowPresenter?.switch2DDriveEndTripScene(createEndTripParam())
        hideMyLocationMarker()
    }

    /**
     * 更新行程结束后信息
     */
    override fun updateSceneParam() {
        LogUtil.fi("updateSceneParam() with: obj =[" + this + "]")
        // The parameter is rebuilt from scratch, so the update reflects the order data as it is
        // now.
        endTripController?.updateSceneParam(createEndTripParam())
    }

    /**
     * 获取end param
     */
    private fun createEndTripParam(): DDriveEndTripSceneParam {

        val detailModel = KFDJOrderService.currentPsgDetailModel()?.data
        val basicData = detailModel?.basicData

        val orderInfo  = KFDJOrderHelper.getCurOrderInfo()
        // If there is no current order info, or it has no businessId, 430 is used.
        val businessId = orderInfo?.businessId ?: 430

        //获取bizId
        val mapConfirmBizIdGetter = MapBizIdGetterDefImpl(businessId)

        //获取userInfo
        val userInfoGetter = MapUserInfoGetterImpl()

        // A missing driver id is passed to parseLongSafely as the string "0".
        val driverId = KFPubSafeOperateUtil.parseLongSafely(basicData?.driverInfo?.driverId ?: "0")

        // Missing order fields become an empty oid and 0L create and finish times, so the
        // parameter is still built when no order detail has loaded.
        return DDriveEndTripSceneParam(
            mapConfirmBizIdGetter,
            userInfoGetter,
            driverId,
            basicData?.orderInfo?.oid ?: "",
            basicData?.orderInfo?.createTime ?: 0L,
            basicData?.orderInfo?.finishTime ?: 0L,
            KFDJMapParamUtils.getStartEndMarkerModelForOrder(basicData?.orderInfo)
        )
    }
}
