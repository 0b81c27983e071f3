/*
 * Holds a trip's map display flags, collision styles and callback slots in a mutable holder, and
 * turns three scene parameter types into the SDK's SyncTripCommonInitInfo. Each converter returns
 * null for a null receiver. Otherwise it builds the info from the phone number, sets the user id
 * and copies the holder's flags when a holder is present. It then fills the product id and the
 * start and end marker names and icons, and sets isOnTripNew. The three converters differ in which
 * fields they copy, force or blank, so a new flag must be wired into each one separately.
 */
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
import com.didi.common.mapview.model.DoBestViewType
import com.didi.map.flow.scene.ontrip.segcomponent.param.OnTripSegParam
import com.didi.map.flow.scene.waitRsp.WaitRspSceneParam
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo

/**
 * Mutable Serializable settings holder. Most show flags default to true, every collision type
 * defaults to DEFAULT, and every callback and provider defaults to null.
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

    /**
     * All three converters copy this into the info field of the same name.
     */
    var isBestViewAfterOverLay: Boolean = false

    /**
     * All three converters copy this and the end-side flag below into same-named info fields.
     */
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
     * No converter in this file reads the push provider or the callback and listener fields below
     * it.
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
     * The on-trip and segment converters copy this value, but the wait-response converter always
     * writes an empty string in its place.
     */
    var businessConfig: String = ""

    var configTraceId: String = ""

    /**
     * The on-trip and segment converters copy this, but the wait-response converter does not.
     */
    var isForceIntoMultiSync: Boolean = false

    /**
     * Only the segment converter reads this, and it copies it into isNeedCheckOdPoints.
     */
    var needCheckOdPoints: Boolean = false

    var routeEndPointListener: IRouteEndPointListener?=null

    /**
     * Joins the fields in declaration-like order, using each value's own toString, so a null
     * reference prints as "null". It leaves out isBestViewAfterOverLay, the map-change and
     * stage-change callbacks, and routeEndPointListener.
     */
    override fun toString(): String {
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

/**
 * Returns null when the receiver is null. By default the real-picture callback is passed on and
 * the sync-action callback is not. For example, a call with (false, true) leaves realPicCallback
 * unset on the info but copies iSyncActionCallback.
 */
fun OnTripSceneParam?.change2SyncTripCommonInitInfo(isPassRealPicCallBack: Boolean = true, isSyncActionCallback: Boolean = false): SyncTripCommonInitInfo? {
    return this?.let {
        // The phone number, which may be null, goes to the constructor. The with block sets fields
        // on the new info and yields it through the final this.
        with(SyncTripCommonInitInfo(it.onTripSceneBaseParam?.phoneNum)) {
            userId = it.onTripSceneBaseParam?.userId

            // When there is no holder, every field below keeps the info's own default.
            // isShowParkingLine and carDescriptor are not copied even when a holder is present.
            it.syncTripParam?.let { syncTripParam ->
                isShowWalkLine = syncTripParam.isShowWalkLine
                isUseCollisionInfoWindow = syncTripParam.isUseCollisionInfoWindow
                startInfoWindowCollisionType = syncTripParam.startInfoWindowCollisionType
                carInfoWindowCollisionType = syncTripParam.carInfoWindowCollisionType
                isUseMultiSync = syncTripParam.isUseMultiSync
                isForceIntoMultiSync = syncTripParam.isForceIntoMultiSync
                isStartWalkLineNotCheckStation = syncTripParam.isStartWalkLineNotCheckStation
                isEndWalkLineNotCheckStation = syncTripParam.isEndWalkLineNotCheckStation
                businessConfig = syncTripParam.businessConfig
                configTraceId = syncTripParam.configTraceId
                isShowStartPoiAoi = syncTripParam.isShowStartPoiAoi
                isShowEndPoiAoi = syncTripParam.isShowEndPoiAoi
                isShowRealPic = syncTripParam.isShowRealPic
                startNameMarkerCollisionType = syncTripParam.startNameMarkerCollisionType
                endNameMarkerCollisionType = syncTripParam.endNameMarkerCollisionType
                isBestViewAfterOverLay = syncTripParam.isBestViewAfterOverLay
                isUseOraLocationDirection = syncTripParam.isUseOraLocationDirection
            }

            // productId is set only when a biz getter exists, and it otherwise keeps the info's
            // default.
            it.onTripSceneBaseParam?.bizGetter?.let { bizGetter ->
                productId = bizGetter.bizId
            }
            // The language flag is fixed to true rather than taken from any parameter.
            isChinese = true
            orderStartAddressName = it.startEndMarkerModel?.start?.displayname
            orderEndAddressName = it.startEndMarkerModel?.end?.displayname

            // The marker model's icon ids are always copied when the model exists. The anchor UV
            // setters are called only for anchors that are non-null.
            it.startEndMarkerModel?.apply {
                startMarkerResId = startIconResourceId
                startAnchor?.let { anchor ->
                    setStartMarkerResIdUV(anchor.anchorU, anchor.anchorV)
                }

                endMarkerResId = endIconResourceId
                endAnchor?.let { anchor ->
                    setEndMarkerResIdUV(anchor.anchorU, anchor.anchorV)
                }
            }

            // All three converters set this to true.
            isOnTripNew = true

            if (isPassRealPicCallBack) {
                realPicCallback = it.realPicCallback
            }

            if (isSyncActionCallback) {
                iSyncActionCallback = it.iSyncActionCallback
            }
            // The scan-to-modify-departure flag is passed straight from the scene parameter.
            setEnableScanQRModifyDeparture(it.enableScanQRModifyDeparture)
            // Falls back to ZOOM_ALL when no getter is set or it yields null
            setDoBestViewTypeGetter {
                it.doBestViewTypeGetter?.invoke() ?: DoBestViewType.ZOOM_ALL
            }
            // An absent order getter or a null order id both become an empty orderId.
            orderId = it.onTripSceneBaseParam?.orderGetter?.getOrderId() ?: ""
            this
        }
    }
}

/**
 * 把统一入口的参数转化为浮层的参数
 */
fun WaitRspSceneParam?.change2SyncTripCommonInitInfo(): SyncTripCommonInitInfo? {
    // The user id comes from the passenger id of the user-info getter rather than from a base
    // param.
    return this?.let {
        with(SyncTripCommonInitInfo(it.phoneNum)) {
            userId = it.userInfoGetter?.passengerId

            // Unlike the on-trip converter, this block does not copy isUseMultiSync or
            // isForceIntoMultiSync, and it blanks both config strings.
            it.syncTripParam?.let { syncTripParam ->
                isShowWalkLine = syncTripParam.isShowWalkLine
                isUseCollisionInfoWindow = syncTripParam.isUseCollisionInfoWindow
                startInfoWindowCollisionType = syncTripParam.startInfoWindowCollisionType
                carInfoWindowCollisionType = syncTripParam.carInfoWindowCollisionType
                isStartWalkLineNotCheckStation = syncTripParam.isStartWalkLineNotCheckStation
                isEndWalkLineNotCheckStation = syncTripParam.isEndWalkLineNotCheckStation
                businessConfig = ""
                configTraceId = ""
                isShowStartPoiAoi = syncTripParam.isShowStartPoiAoi
                isShowEndPoiAoi = syncTripParam.isShowEndPoiAoi
                isShowRealPic = syncTripParam.isShowRealPic
                startNameMarkerCollisionType = syncTripParam.startNameMarkerCollisionType
                endNameMarkerCollisionType = syncTripParam.endNameMarkerCollisionType
                isBestViewAfterOverLay = syncTripParam.isBestViewAfterOverLay
                isUseOraLocationDirection = syncTripParam.isUseOraLocationDirection
            }
            // The bizId property holds a getter object, and only its bizId value is stored as
            // productId.
            it.bizId?.let { bizIdGetter ->
                productId = bizIdGetter.bizId
            }
            // Multi-sync is forced on whatever the holder says, and whether or not a holder is
            // present at all.
            isUseMultiSync = true
            isChinese = true
            orderStartAddressName = it.mStartEndMarkerModel?.start?.displayname
            orderEndAddressName = it.mStartEndMarkerModel?.end?.displayname

            // The marker model is read from mStartEndMarkerModel, with the same anchor handling as
            // the on-trip converter.
            it.mStartEndMarkerModel?.apply {
                startMarkerResId = startIconResourceId
                startAnchor?.let { anchor ->
                    setStartMarkerResIdUV(anchor.anchorU, anchor.anchorV)
                }

                endMarkerResId = endIconResourceId
                endAnchor?.let { anchor ->
                    setEndMarkerResIdUV(anchor.anchorU, anchor.anchorV)
                }
            }

            // No real-picture callback, sync-action callback, best-view getter or orderId is set
            // by this converter.
            isOnTripNew = true
            this
        }
    }
}


/**
 * 站点转换方法
 */
fun OnTripSegParam?.change2SyncTripCommonInitInfo(): SyncTripCommonInitInfo? {
    // Returns null for a null receiver. The user id and phone number come from the base param, as
    // in the on-trip converter.
    return this?.let {
        with(SyncTripCommonInitInfo(it.onTripSceneBaseParam?.phoneNum)) {
            userId = it.onTripSceneBaseParam?.userId

            it.syncTripParam?.let { syncTripParam ->
                isShowWalkLine = syncTripParam.isShowWalkLine
                isUseCollisionInfoWindow = syncTripParam.isUseCollisionInfoWindow
                startInfoWindowCollisionType = syncTripParam.startInfoWindowCollisionType
                carInfoWindowCollisionType = syncTripParam.carInfoWindowCollisionType
                isUseMultiSync = syncTripParam.isUseMultiSync
                isForceIntoMultiSync = syncTripParam.isForceIntoMultiSync//是否强制进入多端同步
                // This is set only inside the holder block, so with no holder the info keeps its
                // default station-to-station value.
                isStation2Station = true//站点到站点类型
                isStartWalkLineNotCheckStation = syncTripParam.isStartWalkLineNotCheckStation
                isEndWalkLineNotCheckStation = syncTripParam.isEndWalkLineNotCheckStation
                // Read through the nullable param rather than this block's parameter.
                businessConfig = it.syncTripParam?.businessConfig ?: ""
                configTraceId = it.syncTripParam?.configTraceId ?: ""
                isShowStartPoiAoi = syncTripParam.isShowStartPoiAoi
                isShowEndPoiAoi = syncTripParam.isShowEndPoiAoi
                isShowRealPic = syncTripParam.isShowRealPic
                startNameMarkerCollisionType = syncTripParam.startNameMarkerCollisionType
                endNameMarkerCollisionType = syncTripParam.endNameMarkerCollisionType
                // This is the only converter that forwards the OD point check.
                isNeedCheckOdPoints = syncTripParam.needCheckOdPoints
                isBestViewAfterOverLay = syncTripParam.isBestViewAfterOverLay
                isUseOraLocationDirection = syncTripParam.isUseOraLocationDirection
            }

            it.onTripSceneBaseParam?.bizGetter?.let { bizGetter ->
                productId = bizGetter.bizId
            }

            // Names and icons come from the holder's syncTripProperty marker model and not from a
            // scene-level model. Anchors are never applied here, and with no holder, property or
            // model the names and icons stay at the info's defaults.
            it.syncTripParam?.syncTripProperty?.startEndMarkerModel?.apply {
                orderStartAddressName = start?.displayname
                orderEndAddressName = end?.displayname
                startMarkerResId = startIconResourceId
                endMarkerResId = endIconResourceId
            }

            // As with the wait-response converter, no callbacks, best-view getter or orderId are
            // set.
            isOnTripNew = true
            this
        }
    }
}
