/*
 * Mutable holder of what a WaitRspScene is configured with: order and user identifiers, padding,
 * the start/end marker model, sync trip settings, view type, listeners and callbacks. Every field
 * is a var with a default, so callers set only what they need.
 */
package com.didi.map.flow.scene.waitRsp

import android.app.Activity
import com.didi.common.map.model.Padding
import com.didi.common.mapview.model.LocationStatus
import com.didi.map.flow.component.push.model.ClientData
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IUserInfoGetter
import com.didi.map.flow.scene.ontrip.param.SyncTripParam
import com.didi.map.flow.scene.waitRsp.view.enums.RadarType
import com.didi.map.flow.scene.waitRsp.view.enums.ViewTypeEnum
import com.didi.map.synctrip.sdk.syncv2.base.callBack.IRealPicCallback

class WaitRspSceneParam {
    var orderId: String? = null
    var bizId: IBizIdGetter? = null
    var userInfoGetter: IUserInfoGetter? = null
    var phoneNum: String? = null
    var passengerId: String? = null
    /**
     * Declared nullable, but it starts at 0 rather than null.
     */
    var driverId: Long? = 0
    var token: String? = null
    var mPadding: Padding? = null
    var mStartEndMarkerModel: StartEndMarkerModel? = null
    var syncTripParam: SyncTripParam? = null
    /**
     * UpdateWaitRspSceneAction compares this value with the scene's current type to decide whether
     * to switch pages.
     */
    var mViewType: ViewTypeEnum = ViewTypeEnum.START_NORMAL
    var mWaitRspSceneListener: WaitRspSceneListener? = null
    var isResPectOldMode = false
    var activity: Activity? = null
    var realPicCallback: IRealPicCallback? = null
    var accessKeyId: String = ""
    var clientDataGetter: ClientData? = null
    var radarType: RadarType = RadarType.DEFAULT
    /**
     * Receives a LocationStatus and a nullable String.
     */
    var onLocationStatusChange: Function2<LocationStatus, String?, Unit>? = null

}
