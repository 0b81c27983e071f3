/*
 * Declares the in-trip map operations and the callbacks the trip scene reports through.
 * switch2OnTripScene takes four callbacks: route info, departure changes, sync actions and stage
 * changes. The remaining methods handle marker bubbles, camera, location marker, modify and AR
 * pages, and POI or waypoint selection. IKFSyncTripStageChangeCallback gives defaults for every
 * member but onSelectRouteAnimationScaled, so implementers override only what they use.
 */
package com.zenvinia.onecar.business.map.listener

import android.view.View

import com.didi.common.map.model.Padding
import com.didi.map.sdk.proto.passenger.AdvantageType
import com.didi.map.sdk.proto.passenger.RouteDetail
import com.didi.map.sdk.sharetrack.callback.ISyncActionCallback
import com.didi.map.synctrip.departure.callBack.IPickupPriceConfirmDialogCallback
import com.didi.map.synctrip.sdk.routedata.IRouteSelectAnimationListener
import com.didi.map.synctrip.sdk.view.IReConfirmPriceCallback
import com.didi.map.synctrip.sdk.view.IRouteSelectView
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.sctx.model.MapResourceInfo
import com.sdk.poibase.model.scene.SceneDataInfo

/**
 * Description:行程中地图处理类
 */
interface IKFOnServiceMapScene {

    fun setStartMakerBubbleView(view: View)
    fun hideStartMakerBubbleView()
    /**
     * clickCallback is nullable, so the car bubble can be shown without click handling.
     */
    fun setCarMakerBubbleView(view: View, clickCallback: (() -> Unit)?)
    /**
     * The resource info is returned through the callback, not as a return value.
     */
    fun setRectPositionParam(model: LorreTroResExtendModel, callback: (MapResourceInfo) -> Unit)

    fun showNewBetterDeparturePoint()

    fun hideNewBetterDeparturePoint(reason: Int)

    /**
     *  切换到sync工程
     */
    fun switch2OnTripScene(
            callback: IKFSyncTripInfoChangeCallback, departureCallback: IKFOnServiceMapDepartureCallback, syncActionCallback: ISyncActionCallback,
            stageChangeCallback: IKFSyncTripStageChangeCallback
    )

    /**
     * 重置气泡的位置
     */
    fun resetPosition(padding: Padding)

    /**
     * Both values are nullable; getEtaAndDistance returns them as a Pair with ETA first and
     * distance second, matching onRouteInfoChange.
     */
    fun getEtaAndDistance(): Pair<Int?, Int?>

    fun updateSyncTripProperty(reason: String)

    fun updateSyncTripProperty4LastOrderIdAndRouteInfo(lastOrderId: String)

    /**
     * 在服务中强制关闭地图缩放改点页面
     */
    fun forceDestroyModifyActivity()

    fun doBestView(padding: Padding)

    /**
     * 是否展示定位点
     * @param isShow 是否显示
     */
    fun showOrHideLocationMarker(isShow: Boolean)

    /**
     * 强制销毁离开AR界面
     */
    fun forceDestroyARNav()

    fun gotoPickUpPicDetailPage(type: Int, sceneDataInfo: SceneDataInfo)

    //进入修改起终点地址页，需要计算一些参数。
    fun startDepartureModifyActivity(requestCode: Int)

    //进入修改起终点地址页，需要计算一些参数。
    fun startDepartureModifyActivity(requestCode: Int, priceConfirmCallback: IPickupPriceConfirmDialogCallback?)

    fun startPoiSelector(requestCode: Int)

    fun startWalkARNav()

    fun startWayPointV6(requestCode: Int)


    /**
     * Reports departure changes as three nullable JSON strings plus picture-data updates.
     */
    interface IKFOnServiceMapDepartureCallback {
        //列表页交互返回
        fun onDepartureInfoChange(betterCardJson: String?, departureBubbleJson: String?, parkingPropertyJson: String?)
        fun onPicDataChange(sceneDataInfo: SceneDataInfo)
    }

    /**
     * onRouteRequestSuccessChange and onRouteRequestFailedChange report route request results, and
     * every parameter of both is nullable.
     */
    interface IKFSyncTripInfoChangeCallback {
        fun onRouteRequestSuccessChange(routeIdList: List<Long>?)

        fun onRouteInfoChange(eta: Int?, distance: Int?)

        fun onRouteRequestFailedChange(errCode: Int?, msg: String?)

        //锁座-自适应拥挤度偏好 回调
        fun onCrowdDeviationChanged(crowd: Int, deviation: Int) {}
    }

    /**
     * Each member has a default except onSelectRouteAnimationScaled. The two support checks
     * default to true, and the recommend-card check and the advantage-route loop default to false.
     * The animation duration defaults to 0.
     */
    interface IKFSyncTripStageChangeCallback {
        /**
         * 判断是否支持重新估价卡片(true-支持)
         */
        fun isSupportReConfirmPriceCard(): Boolean {
            // By default the re-confirm price card is supported, so showReConfirmPriceCard can be
            // called on an implementer that does not override this.
            return true
        }

        /**
         * 显示重新估价卡片
         */
        fun showReConfirmPriceCard(curRouteId: Long, routes: MutableList<RouteDetail>?, reConfirmPriceCallback: IReConfirmPriceCallback?) {
        }

        /**
         * 隐藏重新估价卡片
         */
        fun hideReConfirmPriceCard() {}

        /**
         * 判断是否支持路线切换面板(true-支持)
         */
        fun isSupportRouteSwitchPanel(): Boolean {
            // The route switch panel is supported unless an implementer returns false.
            return true
        }

        /**
         * 切换路线结果回调
         */
        fun onSelectRouteAnimationChanged(isExpanded: Boolean, fromHeight: Int, toHeight: Int) {
        }

        /**
         * 切换路线结果状态缩放回调
         */
        fun onSelectRouteAnimationScaled(
                isExpanded: Boolean, routeSelectAnimationListener: IRouteSelectAnimationListener?
        )

        /**
         * 当前阶段的状态回调
         */
        fun notifyCurrentOneRouteStage() {
        }

        /**
         * 获取切换路线面板的view
         * @param routeSelectView 路线切换面板的view
         */
        fun onGetSelectRouteView(routeSelectView: IRouteSelectView?) {
        }

        /**
         * 是否支持推荐试卡卡片
         */
        fun isSupportRecommendCard(): Boolean = false

        /**
         * 切换路线面板跳动动画的时长
         */
        fun getRouteSelectViewAnimationDuration(): Long = 0

        /**
         * Sync工程阶段标记变化
         */
        fun onSyncTripStageChanged() {
        }

        /**
         * Looping advantage routes is off unless overridden.
         */
        fun isNeedLoopAdvantageRoute(): Boolean {
            return false
        }

        /**
         * advantageType may be null; the default ignores it.
         */
        fun onSyncTripGetAdvantageType(advantageType: AdvantageType?) {
        }

    }

}
