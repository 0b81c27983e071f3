/*
 * Collects the inputs for starting the on-trip map scene. These are the host map and activity, the
 * basic identity parameters, and a start mode that defaults to SYNC_TRIP. It also carries the
 * marker, sliding, route-choice and trip-sync settings, and callbacks for element state, location
 * status, best-view type, padding, sync actions and real pictures. Every reference field starts as
 * null, the flag as false and the font type as 0, so callers set only what they need.
 */
package com.didi.map.flow.scene.ontrip.param

import android.app.Activity
import com.didi.common.map.Map
import com.didi.common.mapview.model.DoBestViewType
import com.didi.common.mapview.model.LocationStatus
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.map.sdk.sharetrack.callback.ISyncActionCallback
import com.didi.map.synctrip.sdk.syncv2.base.callBack.IRealPicCallback
import java.io.Serializable

/**
 * 行程中地图场景，地图启动时调用的参数类
 */
class OnTripSceneParam: Serializable {

    /**
     * Map instance the scene draws on; null until the caller sets it.
     */
    var map: Map? = null

    /**
     * Host activity for the scene; null until assigned.
     */
    var activity: Activity? = null

    /**
     * 行中地图场景，基本信息参数类
     */
    var onTripSceneBaseParam: OnTripSceneBaseParam? = null

    /**
     * 默认使用行程同步
     */
    var startOnTripType = StartOnTripType.SYNC_TRIP

    /**
     * 起终点图标模型
     */
    var startEndMarkerModel: StartEndMarkerModel? = null

    /**
     * Settings for car sliding, held alongside the other nested parameter objects.
     */
    var carSlidingParam: CarSlidingParam? = null

    /**
     * 选路相关参数
     */
    var chooseRouteParam: ChooseRouteParam? = null

    /**
     * 行程同步相关参数
     */
    var syncTripParam: SyncTripParam? = null

    /**
     * 地图元素状态变化回调
     */
    var mapElementStateChangedCallback: MapElementStateChangedCallback? = null

    /**
     * location SDK 事件。成功/失败/重试等状态
     */
    var onLocationStatusChange: ((LocationStatus, String?) -> Unit)? = null

    /**
     * 是否可以扫二维码修改起点
     */
    var enableScanQRModifyDeparture: Boolean = false

    /**
     * 大字体模式类型
     */
    var elderFontType: Int = 0

    /**
     * 全览类型获取回调
     */
    var doBestViewTypeGetter: (()->DoBestViewType)? = null

    /**
     * 行中地图边距获取
     */
    var mPaddingGetter: IPaddingGetter? = null

    /**
     * Receives sync-trip actions; not printed by toString.
     */
    var iSyncActionCallback: ISyncActionCallback? = null

    /**
     * Receives real-picture callbacks from the sync-trip SDK; not printed by toString.
     */
    var realPicCallback: IRealPicCallback? = null

    /**
     * Prints only part of the fields; nested objects appear through their own toString, so
     * onTripSceneBaseParam pulls in its getter values.
     */
    override fun toString(): String {
        // Lambdas such as doBestViewTypeGetter print as their object string and are not invoked.
        return "OnTripSceneParam {" +
                "map: '" + map + "', " +
                "activity: '" + activity + "', " +
                "onTripSceneBaseParam: '" + onTripSceneBaseParam + "', " +
                "startOnTripType: '" + startOnTripType + "', " +
                "startEndMarkerModel: '" + startEndMarkerModel + "', " +
                "carSlidingParam: '" + carSlidingParam + "', " +
                "chooseRouteParam: '" + chooseRouteParam + "', " +
                "syncTripParam: '" + syncTripParam + "', " +
                "enableScanQRModifyDeparture: '" + enableScanQRModifyDeparture + "', " +
                "doBestViewTypeGetter: '" + doBestViewTypeGetter + "'" +
                "}"
    }
}
