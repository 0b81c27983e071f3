/*
 * Resolves the start and end points for an order confirmation scene and fetches the pickup bubble
 * text for the start point. requestReverseStartEndInfo sends the marker model's points to the
 * tab-handle service. parsePoiDataFromNet then stores the returned points in startPoi, endPoi and
 * rgeoEndPoi. Next, either launchConfirmPage opens a departure or destination confirmation page,
 * or dispatchReverseStartEndInfo hands the points straight to the caller. Failure paths also end
 * in dispatchReverseStartEndInfo, which fills any still-missing point from the marker model. The
 * requestStartBubbleInfo overloads all funnel into one method that posts a pickup addition request
 * and reports the bubble to up to two listeners.
 */
package com.didi.map.flow.scene.order.confirm.normal

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

import com.didi.common.map.MapView
import com.didi.map.flow.scene.global.IUserInfoGetter
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.util.SystemUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.R
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.od.constant.ODAddressType
import com.sdk.poibase.AddressGetUserInfoCallback
import com.sdk.poibase.OrderConfirmBubble
import com.sdk.poibase.PickupAdditionInfo
import com.sdk.poibase.PickupAdditionParam
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.tabhandle.TabHandleParam
import com.sdk.poibase.model.tabhandle.TabHandleResponse
import com.didi.map.flow.component.push.gson.GsonUtil

import java.io.IOException
import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.jvm.internal.Ref

/**
 * Holds the resolved points between calls. The network parse and the marker fallback write the
 * fields, and the confirmation page and the dispatch read them. Nothing here sets them back to
 * null, so values from an earlier request carry into the next one.
 */
class StartAndEndInfoPresenter {
    /**
     * Start point: the first recommended start point from the response, else its first
     * reverse-geocode result, else the marker model's end point as a fallback.
     */
    @JvmField
    var startPoi: RpcPoi? = null
    /**
     * End point: the first recommended end point, else the reverse-geocode end, else the marker
     * model's start point as a fallback.
     */
    @JvmField
    var endPoi: RpcPoi? = null
    /**
     * End point taken only from the first reverse-geocode result, ignoring recommendations; the
     * destination confirmation page is built from this one rather than from endPoi.
     */
    @JvmField
    var rgeoEndPoi: RpcPoi? = null
    /**
     * Index 0 asks for the start confirmation page and index 1 for the end page; each successful
     * tab-handle response replaces the whole array.
     */
    @JvmField
    var triggerFlags = booleanArrayOf(false, false)

    /**
     * Fills the start/end poi from the response and returns whether the start and end
     * confirm pages should be triggered.
     */
    private fun parsePoiDataFromNet(response: TabHandleResponse): BooleanArray {
        // A fresh array shadows the field and the caller stores it, so a side missing from the
        // response reads false.
        val triggerFlags = booleanArrayOf(false, false)
        val start = response.startPoi
        // A side is used only when it carries at least one reverse-geocode result, because the
        // fallback below reads index 0 of that list; otherwise the previous field value stays.
        if (start != null && start.rgeoResult.isNotNullOrEmpty()) {
            triggerFlags[0] = start.isTriggerStartPoint
            val recStartPoints = start.recStartPoints
            var rpcPoi: RpcPoi? = null
            if (recStartPoints != null && recStartPoints.size > 0) {
                rpcPoi = recStartPoints[0]
            }
            // Example: with recommendations [A, B], startPoi becomes A; with none, it becomes a
            // new RpcPoi wrapping a clone of the first geocode result's base_info.
            startPoi = rpcPoi ?: RpcPoi(start.rgeoResult[0].base_info.clone())
        }
        val end = response.endPoi
        if (end != null && end.rgeoResult.isNotNullOrEmpty()) {
            triggerFlags[1] = end.isTriggerEndPoint
            val recEndPoints = end.recEndPoints
            var rpcPoi: RpcPoi? = null
            if (recEndPoints != null && recEndPoints.size > 0) {
                rpcPoi = recEndPoints[0]
            }
            rgeoEndPoi = RpcPoi(end.rgeoResult[0].base_info.clone())
            // With no recommended end points, endPoi and rgeoEndPoi end up as the same instance.
            endPoi = rpcPoi ?: rgeoEndPoi
        }
        return triggerFlags
    }

    fun dispatchReverseStartEndInfo(
        param: OrderConfirmSceneParam?,
        function: (start: RpcPoi, end: RpcPoi) -> Unit
    ) {
        // Without a param the callback is never invoked.
        param ?: return
        // The fallback crosses sides: a missing start is filled from the marker model's end and
        // endExtend, and a missing end from the marker model's start and startExtend.
        if (startPoi == null) {
            param.startEndMarkerModel?.let {
                if (it.end != null) {
                    PoiBaseLog.i(TAG, "dispatchReverseStartEndInfo 兜底startpoi")
                    startPoi = RpcPoi()
                    startPoi!!.base_info = it.end
                    startPoi!!.extend_info = it.endExtend
                }
            }
        }
        if (endPoi == null) {
            param.startEndMarkerModel?.let {
                if (it.start != null) {
                    PoiBaseLog.i(TAG, "dispatchReverseStartEndInfo 兜底endpoi")
                    endPoi = RpcPoi()
                    endPoi!!.base_info = it.start
                    endPoi!!.extend_info = it.startExtend
                }
            }
        }
        PoiBaseLog.i(TAG, "dispatchReverseStartEndInfo return start:${startPoi}_end:${endPoi}")

        // Points still null after the fallback are replaced by empty RpcPoi objects so the
        // callback receives two non-null values; these placeholders are not stored in the fields.
        function.invoke(startPoi ?: RpcPoi(), endPoi ?: RpcPoi())
    }

    fun launchConfirmPage(
        param: OrderConfirmSceneParam,
        activity: FragmentActivity,
        type: ODAddressType,
        function: (start: RpcPoi, end: RpcPoi) -> Unit
    ) {
        // The launcher must be referenced inside its own result lambda to unregister it, so it is
        // held in a mutable reference that is set before the lambda can run.
        val ref = Ref.ObjectRef<ActivityResultLauncher<Intent>>()
        // Registering directly on the registry under the fixed TAG key is not tied to a lifecycle,
        // so the launcher is unregistered by hand. The result lambda ignores the result code and
        // data and only re-dispatches the stored points.
        ref.element = activity.activityResultRegistry.register(
            TAG,
            ActivityResultContracts.StartActivityForResult()
        ) {
            ref.element.unregister()
            dispatchReverseStartEndInfo(param, function)
        }
        val poiSelectParam = PoiSelectParam<Any, Any>()
        // A missing getter or bizId gives product id 0, and missing user fields become empty
        // strings.
        poiSelectParam.productid = param.bizIdGetter?.bizId?.toInt() ?: 0
        poiSelectParam.accKey = param.bizIdGetter?.acckey ?: ""
        poiSelectParam.requesterType = "1"
        poiSelectParam.token = param.userInfoGetter?.getToken() ?: ""
        poiSelectParam.userId = param.userInfoGetter?.getPassengerId() ?: ""
        poiSelectParam.getUserInfoCallback = GetUserInfoCallBack(param.userInfoGetter)
        val intent: Intent
        // Start opens the departure confirmation seeded with startPoi. Any other type opens the
        // destination confirmation seeded with rgeoEndPoi, still passing startPoi as the start of
        // the pair.
        if (type == ODAddressType.Start) {
            poiSelectParam.showCommonAddress = true
            poiSelectParam.isVoiceAssistant = true
            poiSelectParam.isDisplayTrafficReport = true
            poiSelectParam.startPoiAddressPair = PoiSelectPointPair(startPoi)
            poiSelectParam.searchTargetAddress = startPoi?.base_info
            // City id falls back to 0 when no start point is stored.
            poiSelectParam.city_id = startPoi?.base_info?.city_id ?: 0
            poiSelectParam.currentAddress = startPoi?.base_info
            poiSelectParam.entrancePageId = ENTRANCE_PAGE_ID
            poiSelectParam.isSendLocalBroadcast = true
            intent = DidiAddressApiFactory.createDidiAddress(activity)
                .getDepartureConfirmIntent(activity, poiSelectParam)
        } else {
            poiSelectParam.showCommonAddress = true
            poiSelectParam.isVoiceAssistant = true
            poiSelectParam.isDisplayTrafficReport = true
            poiSelectParam.startPoiAddressPair = PoiSelectPointPair(startPoi)
            poiSelectParam.endPoiAddressPair = PoiSelectPointPair(rgeoEndPoi)
            poiSelectParam.currentAddress = rgeoEndPoi?.base_info
            poiSelectParam.searchTargetAddress = rgeoEndPoi?.base_info
            poiSelectParam.city_id = rgeoEndPoi?.base_info?.city_id ?: 0
            poiSelectParam.entrancePageId = ENTRANCE_PAGE_ID
            poiSelectParam.isSendLocalBroadcast = true
            intent = DidiAddressApiFactory.createDidiAddress(activity)
                .getDestinationConfirmIntent(
                    activity,
                    poiSelectParam,
                    11135,
                    "rec_map_choose_t",
                    "n"
                )
        }
        // The launch has to follow registration and intent building; the slide-in animation is
        // applied right after it.
        ref.element.launch(intent)
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0)
    }

    fun requestReverseStartEndInfo(
        mMapView: MapView?,
        param: OrderConfirmSceneParam?,
        callback: (RpcPoi, RpcPoi) -> Unit
    ) {
        // Without a param, map view or context nothing is requested and the callback is never
        // called.
        param ?: return
        mMapView ?: return
        val context = mMapView.context ?: return
        PoiBaseLog.i("MapFlowView", "requestReverseStartEndInfo...")
        val poiBaseApi = PoiBaseApiFactory.createDidiApi(context)
        val tabHandleParam = TabHandleParam()
        tabHandleParam.requestScene = "call_back_order"

        // Location fields are left unset when no last known location exists.
        val location = DIDILocationManager.getInstance(context).lastKnownLocation
        location?.let {
            tabHandleParam.userLocAccuracy = it.accuracy
            tabHandleParam.userLocProvider = it.provider
            tabHandleParam.userLocTimestamp = it.time
        }
        tabHandleParam.channel = SystemUtil.getChannelId()
        tabHandleParam.productid = param.bizIdGetter?.bizId?.toInt() ?: 0
        tabHandleParam.accKey = param.bizIdGetter?.acckey ?: ""
        tabHandleParam.requesterType = "1"
        tabHandleParam.token = param.userInfoGetter?.getToken() ?: ""
        tabHandleParam.userId = param.userInfoGetter?.getPassengerId() ?: ""

        val startEndMarkerModel = param.startEndMarkerModel
        // The marker model's start and end go out as the request's start and end, tagged with
        // address types 1 and 2.
        tabHandleParam.startPoi = startEndMarkerModel.start
        tabHandleParam.startPoi.addressType = 1
        tabHandleParam.endPoi = startEndMarkerModel.end
        tabHandleParam.endPoi.addressType = 2

        poiBaseApi.tabHandle(tabHandleParam, object : IHttpListener<TabHandleResponse> {
            override fun onSuccess(tabHandleResponse: TabHandleResponse?) {
                // A null body or a nonzero errno is handled like a network failure, falling back
                // to dispatching whatever points are stored.
                if (tabHandleResponse == null || tabHandleResponse.errno != 0) {
                    //获取失败起终点兜底
                    PoiBaseLog.i(TAG, "dispatchReverseStartEndInfo onFail")
                    dispatchReverseStartEndInfo(param, callback)
                    return
                }
                PoiBaseLog.i(TAG, "requestReverseStartEndInfo onSuccess $tabHandleResponse")
                // Example: flags [true, true] open only the start page, [false, true] open the end
                // page, and [false, false] dispatch immediately.
                triggerFlags = parsePoiDataFromNet(tabHandleResponse)
                if (triggerFlags[0] || triggerFlags[1]) {
                    // mActivity must be a FragmentActivity here. The callback is deferred until
                    // the confirmation page returns a result.
                    launchConfirmPage(
                        param, param.mActivity as FragmentActivity,
                        if (triggerFlags[0]) ODAddressType.Start else ODAddressType.End,
                        callback
                    )
                    return
                }
                PoiBaseLog.i(TAG, "dispatchReverseStartEndInfo onSuccess ")
                dispatchReverseStartEndInfo(param, callback)
            }

            override fun onFail(e: IOException?) {
                PoiBaseLog.i(TAG, "requestReverseStartEndInfo onFail ${e?.message}")
                PoiBaseLog.i(TAG, "dispatchReverseStartEndInfo onFail")
                dispatchReverseStartEndInfo(param, callback)
            }
        })
    }

    /**
     * Convenience overloads pass null for the missing poi and listener into the four-argument
     * method.
     */
    fun requestStartBubbleInfo(mMapView: MapView?, mParam: OrderConfirmSceneParam?) {
        requestStartBubbleInfo(mMapView, mParam, null, null)
    }

    fun requestStartBubbleInfo(
        mMapView: MapView?,
        mParam: OrderConfirmSceneParam?,
        bubbleCallback: OnBubbleInfoCallback?
    ) {
        requestStartBubbleInfo(mMapView, mParam, null, bubbleCallback)
    }

    fun requestStartBubbleInfo(
        mMapView: MapView?, mParam: OrderConfirmSceneParam?,
        rpcPoi: RpcPoi?
    ) {
        requestStartBubbleInfo(mMapView, mParam, rpcPoi, null)
    }

    /**
     * With no rpcPoi, the request describes the marker model's start point and extend info. If
     * neither exists, an empty RpcPoi is sent.
     */
    fun requestStartBubbleInfo(
        mMapView: MapView?, mParam: OrderConfirmSceneParam?,
        rpcPoi: RpcPoi?, bubbleCallback: OnBubbleInfoCallback?
    ) {
        // A missing map view or context returns without notifying either listener.
        if (mMapView?.context == null) {
            return
        }
        // This local TAG shadows the companion constant, so these logs go under "MapFlowView".
        val TAG = "MapFlowView"
        PoiBaseLog.i(TAG, "PickupAdditionResponse.requestPickupAdditionInfo...")
        val poiBaseApi = PoiBaseApiFactory.createDidiApi(mMapView.context)
        val poiParam = PickupAdditionParam()
        poiParam.productid = mParam?.bizIdGetter?.bizId?.toInt() ?: 0
        poiParam.accKey = mParam?.bizIdGetter?.acckey ?: ""
        poiParam.accessKeyId = mParam?.accessKeyId

        poiParam.mapType = MapUtil.getVendorName(mMapView.mapVendor)
        poiParam.coordinateType = "gcj02"
        poiParam.requesterType = "1"
        poiParam.userId = mParam?.userInfoGetter?.getPassengerId() ?: ""
        poiParam.phoneNum = mParam?.userInfoGetter?.getPhoneNum() ?: ""
        poiParam.token = mParam?.userInfoGetter?.getToken() ?: ""

        val location = DIDILocationManager.getInstance(mMapView.context).lastKnownLocation
        location?.let {
            poiParam.userLocLat = it.latitude.toFloat()
            poiParam.userLocLng = it.longitude.toFloat()
            poiParam.locAccuracy = it.accuracy
            poiParam.locProvider = it.provider
        }
        // Default request type. Only the two confirm types override it, so any other confirm type
        // keeps the bubble text request.
        poiParam.reqType = "bubble_pickup_text"
        if (mParam?.orderConfirmTypeGetter?.orderConfirmType == OrderConfirmSceneParam.OrderConfirmType.ANOTHER_CONFIRM) {
            poiParam.reqType = "pickup_again"
        } else if (mParam?.orderConfirmTypeGetter?.orderConfirmType == OrderConfirmSceneParam.OrderConfirmType.GO_BACK_CONFIRM) {
            poiParam.reqType = "call_back_order"
        }
        // Seconds with up to six decimals and trailing zeros dropped: 1234567 ms gives "1234.567"
        // and 1234000 ms gives "1234".
        val df = DecimalFormat("#.######", DecimalFormatSymbols(Locale.US))
        poiParam.userLocTimestamp = df.format(System.currentTimeMillis() / 1000.0)
        var poiInfo: RpcPoi?
        if (rpcPoi != null) {
            poiInfo = rpcPoi
        } else {
            poiInfo = RpcPoi()
            mParam?.startEndMarkerModel?.start?.let {
                poiInfo.base_info = it
            }
            mParam?.startEndMarkerModel?.startExtend?.let {
                poiInfo.extend_info = it
            }
        }
        poiParam.poiInfo = poiInfo
        PoiBaseLog.i(TAG, "PickupAdditionResponse.requestPickupAdditionInfo param: $poiParam")
        poiBaseApi.getPickupAdditionInfo(poiParam,
            object : IHttpListener<PickupAdditionInfo> {
                // The raw bubbleInfo string goes to the param's callback. The typed listener gets
                // a call only when Gson parsing yields a non-null object, so a null parse leaves
                // it without onBubbleInfo or onFailed.
                override fun onSuccess(pickupAdditionInfo: PickupAdditionInfo) {
                    PoiBaseLog.i(
                        TAG, "PickupAdditionResponse.requestPickAdditionInfo result: "
                                + pickupAdditionInfo
                    )
                    mParam?.bubbleInfoCallBack?.getBubbleInfo(
                        OrderConfirmSceneParam.BubbleInfoType.START,
                        pickupAdditionInfo.bubbleInfo
                    )
                    bubbleCallback?.let {
                        val bubble = GsonUtil.objectFromJson(
                            pickupAdditionInfo.bubbleInfo,
                            OrderConfirmBubble::class.java
                        )
                        bubble?.let { bb -> bubbleCallback.onBubbleInfo(bb) }
                    }
                }

                // On failure the param's callback receives an empty string and the typed listener
                // receives onFailed.
                override fun onFail(e: IOException) {
                    PoiBaseLog.i(TAG, "PickupAdditionResponse.requestPickAdditionInfo onFail: " + e.message)
                    mParam?.bubbleInfoCallBack?.getBubbleInfo(OrderConfirmSceneParam.BubbleInfoType.START, "")
                    bubbleCallback?.onFailed()
                }
            })
    }

    /**
     * Adapts IUserInfoGetter to the address SDK's user info callback and is also Serializable. It
     * answers with empty strings when the getter or a value is missing.
     */
    class GetUserInfoCallBack(private val userInfo: IUserInfoGetter?) : AddressGetUserInfoCallback,
        Serializable {
        override fun getUid(): String {
            return userInfo?.getPassengerId() ?: ""
        }

        override fun getToken(): String {
            return userInfo?.getToken() ?: ""
        }

        override fun getPhoneNumber(): String {
            return userInfo?.getPhoneNum() ?: ""
        }
    }

    /**
     * Typed bubble listener. onBubbleInfo receives the parsed bubble, and onFailed fires only on a
     * network failure.
     */
    interface OnBubbleInfoCallback {
        fun onBubbleInfo(info: OrderConfirmBubble)
        fun onFailed()
    }

    /**
     * TAG also serves as the activity result registry key for the confirmation page launcher.
     */
    companion object {
        private const val TAG = "StartAndEndInfoPresenter"
        private const val ENTRANCE_PAGE_ID = "confirmpage"
    }
}
