package com.didi.map.flow.scene.ontrip.param

import com.didi.common.map.model.BitmapDescriptor
import com.didi.map.flow.scene.ontrip.provider.ISyncTripPushProvider
import com.didi.map.synctrip.sdk.SyncTripCollisionType
import com.didi.map.synctrip.sdk.mapelements.EndNameMarkerCollisionType
import com.didi.map.synctrip.sdk.mapelements.StartNameMarkerCollisionType
import com.didi.map.synctrip.sdk.routedata.IRouteEndPointListener
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripCarInfoCallback
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripMapChangeCallback
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripRouteChangedCallback
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripRoutePassPointInfoCallback
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripStageChangeCallback
import com.didi.map.synctrip.sdk.syncv2.base.callBack.ISyncV2CommonCallBack

import java.io.Serializable

/**
 * Mutable options holder in which every field has a default, so a newly built instance is complete
 * as it is. Callers set only the fields they need before passing it on.
 */
class SyncTripParam : Serializable {
    /**
     * 是否使用联动多端
     */
    var isUseMultiSync: Boolean = true

    /**
     * 是否绘制步行线
     */
    var isShowWalkLine: Boolean = true

    var isBestViewAfterOverLay: Boolean = false

    var isStartWalkLineNotCheckStation: Boolean = false

    var isEndWalkLineNotCheckStation: Boolean = false
    /**
     * 是否开启去碰撞infowindow样式
     */
    var isUseCollisionInfoWindow: Boolean = false
    /**
     * 是否展示起点poi-aoi
     */
    var isShowStartPoiAoi: Boolean = true
    /**
     * 是否展示终点poi-aoi
     */
    var isShowEndPoiAoi: Boolean = true
    /**
     * 是否展示实景图
     */
    var isShowRealPic: Boolean = true

    /**
     * 是否展示停车场lineMarker
     */
    var isShowParkingLine: Boolean = true

    /**
     * 起点name碰撞
     */
    var startNameMarkerCollisionType: StartNameMarkerCollisionType = StartNameMarkerCollisionType.DEFAULT

    /**
     * 终点name碰撞
     */
    var endNameMarkerCollisionType: EndNameMarkerCollisionType = EndNameMarkerCollisionType.DEFAULT

    /**
     * 车头infowindow避让样式
     */
    var carInfoWindowCollisionType: SyncTripCollisionType = SyncTripCollisionType.DEFAULT

    /**
     * 起点infowindow避让样式
     */
    var startInfoWindowCollisionType: SyncTripCollisionType = SyncTripCollisionType.DEFAULT

    /**
     * 主端车头图标
     */
    var carDescriptor: BitmapDescriptor? = null

    /**
     * 是否使用本端车头方向
     */
    var isUseOraLocationDirection: Boolean = false

    /**
     * 联动单端切换多端属性
     */
    var syncTripProperty: SyncTripProperty? = null

    /**
     * This provider and every callback or listener after it default to null, and stay unset unless
     * the caller assigns them.
     */
    var syncTripPushProvider: ISyncTripPushProvider? = null

    var syncV2CommonCallBack: ISyncV2CommonCallBack? = null

    var routeInfoChangeListener: IRouteInfoChangedListener? = null

    var syncTripRouteChangedCallback: ISyncTripRouteChangedCallback? = null

    var syncTripRoutePassPointInfoCallback: ISyncTripRoutePassPointInfoCallback? = null

    var syncTripCarInfoCallback: ISyncTripCarInfoCallback? = null

    var syncTripMapChangeCallback: ISyncTripMapChangeCallback? = null

    var syncTripStageChangeCallback: ISyncTripStageChangeCallback? = null

    /**
     * This field and configTraceId default to empty strings rather than null, so reading or
     * printing them never gives null.
     */
    var businessConfig: String = ""

    var configTraceId: String = ""

    var isForceIntoMultiSync: Boolean = false

    var needCheckOdPoints: Boolean = false

    var routeEndPointListener: IRouteEndPointListener?=null

    /**
     * Only the fields named below are printed. isBestViewAfterOverLay, syncTripMapChangeCallback,
     * syncTripStageChangeCallback and routeEndPointListener are left out, so any new field has to
     * be added here by hand to appear in the output.
     */
    override fun toString(): String {
        // Values are joined by string concatenation, so a null reference prints as "null" and any
        // other object prints through its own toString.
        return "SyncTripParam {" +
                "isUseMultiSync： '" + isUseMultiSync +
                ", isShowWalkLine: '" + isShowWalkLine +
                ", isStartWalkLineNotCheckStation: '" + isStartWalkLineNotCheckStation +
                ", isEndWalkLineNotCheckStation: '" + isEndWalkLineNotCheckStation +
                ", isUseCollisionInfoWindow: '" + isUseCollisionInfoWindow +
                ", isShowStartPoiAoi: '" + isShowStartPoiAoi +
                ", isShowEndPoiAoi: '" + isShowEndPoiAoi +
                ", isShowRealPic: '" + isShowRealPic +
                ", isShowParkingLine: '" + isShowParkingLine +
                ", startNameMarkerCollisionType: '" + startNameMarkerCollisionType +
                ", endNameMarkerCollisionType: '" + endNameMarkerCollisionType +
                ", startInfoWindowCollisionType: '" + startInfoWindowCollisionType +
                ", carInfoWindowCollisionType: '" + carInfoWindowCollisionType +
                ", carDescriptor: '" + carDescriptor +
                ", syncTripProperty: '" + syncTripProperty +
                ", syncTripPushProvider: '" + syncTripPushProvider +
                ", syncV2CommonCallBack: '" + syncV2CommonCallBack +
                ", routeInfoChangeListener: '" + routeInfoChangeListener +
                ", syncTripRouteChangedCallback: '" + syncTripRouteChangedCallback +
                ", syncTripRoutePassPointInfoCallback: '" + syncTripRoutePassPointInfoCallback +
                ", syncTripCarInfoCallback: '" + syncTripCarInfoCallback +
                ", businessConfig: '" + businessConfig +
                ", configTraceId: '" + configTraceId +
                ", isForceIntoMultiSync: '" + isForceIntoMultiSync +
                ", needCheckOdPoints: '" + needCheckOdPoints +
                ", isUseOraLocationDirection: '" + isUseOraLocationDirection +
                '}'.toString()
    }

}
