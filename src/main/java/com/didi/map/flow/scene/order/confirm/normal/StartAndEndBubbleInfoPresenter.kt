/*
 * Requests pickup-addition details for the trip's start point and passes the returned bubble text
 * to the scene parameter's callback. The single method takes business, user and credential fields
 * from OrderConfirmSceneParam, adds the last known device location and a timestamp, then sends the
 * request asynchronously. Both success and failure end in getBubbleInfo with type START.
 */
package com.didi.map.flow.scene.order.confirm.normal

import com.didi.common.map.MapView
import com.didi.map.flow.utils.MapUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.PickupAdditionInfo
import com.sdk.poibase.PickupAdditionParam
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class StartAndEndBubbleInfoPresenter {
    @JvmOverloads
    fun requestStartBubbleInfo(
        mMapView: MapView?,
        mParam: OrderConfirmSceneParam?,
        rpcPoi: RpcPoi? = null
    ) {
        // Without a view or its context, neither the API nor the location manager can be created,
        // so nothing is sent and no callback fires.
        if (mMapView != null && mMapView.getContext() != null) {
            PoiBaseLog.i("MapFlowView", "PickupAdditionResponse.requestPickupAdditionInfo...")
            val api = PoiBaseApiFactory.createDidiApi(mMapView.getContext())
            val param = PickupAdditionParam()
            // Each missing scene-parameter field falls back to 0 or an empty string instead of
            // stopping the request.
            param.productid = mParam?.bizIdGetter?.bizId ?: 0;
            param.accKey = mParam?.bizIdGetter?.acckey ?: ""
            param.mapType = MapUtil.getVendorName(mMapView.mapVendor)
            param.coordinateType = "gcj02"
            param.requesterType = "1"
            param.accessKeyId = mParam?.accessKeyId ?: ""
            param.userId = mParam?.userInfoGetter?.passengerId ?: ""
            param.phoneNum = mParam?.userInfoGetter?.phoneNum ?: ""
            param.token = mParam?.userInfoGetter?.token ?: ""
            val location: DIDILocation? =
                DIDILocationManager.getInstance(mMapView.getContext()).lastKnownLocation
            // With no cached location, the four location fields keep PickupAdditionParam's
            // defaults.
            if (location != null) {
                param.userLocLat = location.latitude.toFloat()
                param.userLocLng = location.longitude.toFloat()
                param.locAccuracy = location.accuracy
                param.locProvider = location.provider
            }
            param.reqType = "bubble_pickup_text"
            // The time is in seconds with up to six decimals, and US symbols keep the separator a
            // dot; for example, 1234567 ms becomes "1234.567".
            param.userLocTimestamp =
                DecimalFormat("#.######", DecimalFormatSymbols(Locale.US)).format(System.currentTimeMillis() / 1000.0)

            // A poi passed in by the caller is used first; otherwise a new RpcPoi takes the start
            // marker's base info, or stays empty if there is none.
            val startPoi = rpcPoi ?: RpcPoi().apply {
                mParam?.startEndMarkerModel?.start?.let { base_info=it}
            }
            param.poiInfo = startPoi
            PoiBaseLog.i("MapFlowView", "PickupAdditionResponse.requestPickupAdditionInfo param: $param")
            api.getPickupAdditionInfo(param, object : IHttpListener<PickupAdditionInfo> {
                override fun onFail(e: IOException) {
                    PoiBaseLog.i(
                        "MapFlowView",
                        "PickupAdditionResponse.requestPickAdditionInfo onFail: " + e.message
                    )
                    // On failure the callback still fires, with an empty string, so the START
                    // bubble learns that the request has ended.
                    mParam?.bubbleInfoCallBack?.getBubbleInfo(OrderConfirmSceneParam.BubbleInfoType.START,
                        "")
                }

                override fun onSuccess(pickupAdditionInfo: PickupAdditionInfo) {
                    PoiBaseLog.i(
                        "MapFlowView",
                        "PickupAdditionResponse.requestPickAdditionInfo result: $pickupAdditionInfo"
                    )
                    mParam?.bubbleInfoCallBack?.getBubbleInfo(OrderConfirmSceneParam.BubbleInfoType.START,
                        pickupAdditionInfo.bubbleInfo)
                }
            })
        }
    }
}
