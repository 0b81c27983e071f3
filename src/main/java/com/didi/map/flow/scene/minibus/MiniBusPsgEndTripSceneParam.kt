/*
 * Holds the inputs a minibus passenger end-of-trip scene needs: station and destination POIs,
 * getters for business and user info, the order id, an optional walk-navigation callback, station
 * icons, and optional lambdas for a caller id and a best-view type. The two secondary constructors
 * are shortcuts for callers that have no start station.
 */
package com.didi.map.flow.scene.minibus

import com.didi.common.mapview.model.DoBestViewType
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IUserInfoGetter
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback
import com.sdk.poibase.model.RpcPoi

data class MiniBusPsgEndTripSceneParam(
    val endStation: RpcPoi?,
    val startStation: RpcPoi? = null,
    val end: RpcPoi?,
    val bizId: IBizIdGetter,
    val user: IUserInfoGetter,
    val orderId:String,
    val walkNaviCallback: WalkNavigationLineCallback? = null,
    val endStationIcon: Int,
    val startStationIcon: Int? = null,
    val callerIdGetter:(() -> String)? = null,
    val bestViewTypeGetter: (() -> DoBestViewType)? = null
){
    /**
     * Needs non-null end station and destination; passes null for startStation, startStationIcon
     * and callerIdGetter, and forwards bestViewTypeGetter.
     */
    constructor(
        endStation: RpcPoi,
        end: RpcPoi,
        bizId: IBizIdGetter,
        user: IUserInfoGetter,
        orderId: String,
        walkNaviCallback: WalkNavigationLineCallback? = null,
        endStationIcon: Int,
        bestViewTypeGetter: (() -> DoBestViewType)?

    ) : this(endStation, null,end,bizId,user,orderId,walkNaviCallback ,endStationIcon ,null ,null ,bestViewTypeGetter)

    /**
     * Same as the constructor above, but bestViewTypeGetter is also null.
     */
    constructor(
        endStation: RpcPoi,
        end: RpcPoi,
        bizId: IBizIdGetter,
        user: IUserInfoGetter,
        orderId: String,
        walkNaviCallback: WalkNavigationLineCallback? = null,
        endStationIcon: Int

    ) : this(endStation, null,end,bizId,user,orderId,walkNaviCallback ,endStationIcon ,null ,null ,null)
}
