/*
 * Drives the map while a placed order waits for a response. switchWaitRspMapScene fills a
 * WaitRspSceneParam from the current order id, the login token, phone and uid, the access key and
 * the start/end marker drawables. It hands that param to the inherited mapFlowPresenter and keeps
 * the controller it returns. The other methods pass through to that controller with safe calls, so
 * they do nothing until the switch has run and produced a controller. The one exception is
 * gotoPickUpPicDetailPage, which may open a web page without a controller.
 */
package com.zenvinia.onecar.business.map.impl

import android.app.Activity
import android.content.Context
import android.view.View

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.IRealPicDataListener
import com.didi.map.flow.scene.waitRsp.IWaitRspController
import com.didi.map.flow.scene.waitRsp.WaitRspSceneListener
import com.didi.map.flow.scene.waitRsp.WaitRspSceneParam
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.map.KFBaseMapScene
import com.zenvinia.onecar.business.map.KFMapUtils
import com.zenvinia.onecar.business.map.listener.IKFWaitRspMapScene
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.sidebar.hummer.utils.LogicUtil
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.commonbiz.util.MapUserInfoGetterImpl
import com.sdk.poibase.model.scene.SceneDataInfo

/**
 * 等待接驾界面
 */
class KFWaitRspMapSceneImpl(val context: Context?) : KFBaseMapScene(), IKFWaitRspMapScene {

    /**
     * Assigned only in switchWaitRspMapScene; stays null before that call or when mapFlowPresenter
     * is null, which turns every forwarding method into a no-op.
     */
    var waitRspController: IWaitRspController? = null

    override fun switchWaitRspMapScene() {
        val param = WaitRspSceneParam()
        // The safe cast gives a null activity, not a ClassCastException, when the context is null
        // or not an Activity.
        param.activity = context as? Activity
        param.orderId = CarOrderHelper.getOrderId()
        param.bizId = MapBizIdGetterDefImpl()
        param.userInfoGetter = MapUserInfoGetterImpl()
        param.token = CoreLoginFacade.getToken()
        param.phoneNum = CoreLoginFacade.getPhone()
        param.passengerId = CoreLoginFacade.getUid()
        param.accessKeyId = KFConst.ACCESS_KEY_ID
        param.mStartEndMarkerModel = KFMapUtils.getStartEndMarkerModelForOrder(
                startDrawable = R.drawable.kf_map_marker_start,
                endDrawable = R.drawable.kf_map_marker_end
        )
        // The ready callback only logs; nothing in this class waits for it.
        param.mWaitRspSceneListener = object : WaitRspSceneListener {
            override fun onWaitRspSceneReady() {
                LogUtil.d("KFWaitRspMapSceneImpl onWaitRspSceneReady()")
            }
        }
        // Each call overwrites the previously held controller with the one from the new switch.
        waitRspController = mapFlowPresenter?.switch2WaitRspScene(param)
    }

    override fun doBestView(padding: Padding) {
        waitRspController?.doBestView(padding)
    }

    override fun stopWaterAnimation() {
        waitRspController?.stopAnimation()
    }

    /**
     * The start request is mapped onto the controller's radar animation, while stop uses its
     * general stopAnimation.
     */
    override fun startWaterAnimation() {
        waitRspController?.startRadarAnimation()
    }

    override fun requestPickUpGuidePic(iRealPicDataListener: IRealPicDataListener) {
        waitRspController?.requestPickUpGuidePic(iRealPicDataListener)
    }

    override fun gotoPickUpPicDetailPage(sceneDataInfo: SceneDataInfo?) {
        // Null info is ignored; guideType 1 opens the in-map detail page with type 0, any other
        // value opens guideUri as a web page, which works even with no controller.
        if (sceneDataInfo != null) {
            if (sceneDataInfo.guideType == 1) {
                waitRspController?.gotoPickUpPicDetailPage(0, sceneDataInfo)
            } else {
                LogicUtil.openWebPage(sceneDataInfo.guideUri)
            }
        }
    }

    override fun showStartInfoWindow(view: View) {
        waitRspController?.showMarkerInfoWindow(view)
    }

    override fun hideStartInfoWindow() {
        waitRspController?.hideMarkerInfoWindow()
    }

}
