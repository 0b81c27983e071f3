/*
 * Stateless helpers that turn app state into parameter objects for map, address selection and
 * walking navigation components. Most methods read shared singletons at call time:
 * LocationController for the device position, CarOrderHelper for the current order, and
 * KFCommonMapUtils and FormStore for the addresses being edited. Results therefore depend on when
 * a method is called. getConfirmPoiSelectParam also writes a preference counter, and that is the
 * only stored state changed here.
 */
package com.zenvinia.onecar.business.map

import android.content.Context
import android.view.View

import androidx.annotation.DrawableRes

import com.didi.hawaii.ar.core.modle.LatLng
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.hawiinav.v2.request.params.NaviPoi
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint
import com.didi.nav.walk.api.OrderStatusParams
import com.didi.nav.walk.api.WalkNavParams
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.util.Utils
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.business.map.model.BetterDepartureBubbleModel
import com.zenvinia.onecar.business.map.view.BetterDepartureBubbleViewData
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.mapflow.model.UserInfoCallback
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.onecar.utils.SdkMapTypeHelper
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.fusionbridge.entity.LogionCallback
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.lorretro.commonbiz.util.KFCommonMapUtils
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoiBaseInfo

import kotlin.jvm.JvmStatic

object KFMapUtils {

    @JvmStatic
    fun convert2BetterDepartureBubbleViewData(model: BetterDepartureBubbleModel,
                                              picClickListener: View.OnClickListener): BetterDepartureBubbleViewData {
        // Either picture is null when parkingProperty or betterPic is missing, and the button text
        // falls back to the fixed label when startButtonText is null.
        return BetterDepartureBubbleViewData(model.parkingProperty?.betterPic?.profilePic,
                model.parkingProperty?.betterPic?.guideLabelPic,
                picClickListener,
                model.startButtonText
                        ?: "新上车点")
    }

    /**
     * Builds the parameter for the address confirmation page. An addressType of 1 means the start
     * point, and any other value is treated as the destination side with way points. Coordinates
     * come from LocationController, and a null context is passed straight through to it.
     */
    @JvmStatic
    fun getConfirmPoiSelectParam(addressType: Int, forceWayPointFocusIndex: Int, context: Context?, isAutoAddWayPoint: Boolean = false): PoiSelectParam<Any, Any> {
        val param = PoiSelectParam<Any, Any>()
        param.productid = 430
        param.accKey = "YOUR_ACC_KEY"
        param.mapType = SdkMapTypeHelper.getMapVendorName()
        param.coordinateType = "gcj02"
        param.requesterType = "1"
        param.getUserInfoCallback = UserInfoCallback()
        param.managerCallback = LogionCallback()
        val currentAddressInfo = RpcPoiBaseInfo()
        currentAddressInfo.lat = LocationController.getInstance().getLatitude(context)
        currentAddressInfo.lng = LocationController.getInstance().getLongitude(context)
        param.currentAddress = currentAddressInfo

        param.departure_time = "" + ""

        // 设置accessKeyId
        param.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()

        // 设置常用地址控制类型
        param.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW

        // 关闭 V8 的出发地图入口
        param.isDisplayDepartureMapEntranceV8 = false

        // 不展示城市选择
        param.showSelectCity = false
        // 是否自动添加途经点
        param.isAutoAddWayPoint = isAutoAddWayPoint
        param.addressType = addressType

        // City fields are set only when a stored poi exists for the chosen side. A missing city id
        // becomes -1 and a missing name becomes an empty string; without a poi, the param keeps
        // its defaults.
        val rpcPoi = if (addressType == 1) KFCommonMapUtils.getStartRpcPoi() else KFCommonMapUtils.getEndRpcPoi()
        if (rpcPoi != null) {
            param.city_id = rpcPoi.base_info?.city_id ?: -1
            param.city_name = rpcPoi.base_info?.city_name ?: ""
        }

        // The start pair is attached for both address types, while the end pair and way points are
        // attached only for the destination side.
        val startPoi = PoiSelectPointPair()
        startPoi.rpcPoi = KFCommonMapUtils.getStartRpcPoi()
        param.startPoiAddressPair = startPoi

        if (1 == addressType) {
            param.entranceDepartureConfirmPageType = 2
            // The confirmation tip is enabled on at most five such calls. While the stored count
            // is below 5, the tip is turned on and count + 1 is written back, so with a count of 4
            // the tip shows once more and the counter reaches 5. The counter moves when the param
            // is built, not when a tip is displayed.
            val count = CarPreferences.getInstance().tipsInDepartureConfirmPageCount
            if(count < 5){
                param.isShowTipsInDepartureConfirmPage = true
                CarPreferences.getInstance().tipsInDepartureConfirmPageCount = count + 1
            }
        } else {
            param.forceWayPointFocusIndex = forceWayPointFocusIndex
            val endPoi = PoiSelectPointPair()
            endPoi.rpcPoi = KFCommonMapUtils.getEndRpcPoi()
            param.endPoiAddressPair = endPoi
            param.wayPointDataPairList = DataConverter.convert(FormStore.getInstance().wayPointModels, FormStore.getInstance().destAddress, true, false)
        }

        return param
    }

    /**
     * 根据orderAddressInfo 生成 起终点 marker 类
     */
    @JvmStatic
    fun getStartEndMarkerModelForOrder(orderInfo: CarOrder? = null,
                                       isShowEndMarker: Boolean = true,
                                       @DrawableRes startDrawable: Int = 0, @DrawableRes endDrawable: Int = 0): StartEndMarkerModel {
        // A null orderInfo falls back to the current order. If both are null, the method still
        // builds a model with a null start and end after logging.
        var orderInfo = orderInfo

        if (orderInfo == null)
            orderInfo = CarOrderHelper.getCurrentOrder()
        if (orderInfo == null)
            LogUtil.fi("getStartEndMarkerModelForOrder orderInfo null with: obj =[" + this + "]")

        // Each address is converted through DataConverter and only its base_info is kept; a null
        // result is logged but not rejected.
        val start = DataConverter.convert(orderInfo?.startAddress)?.base_info
        if (start == null)
            LogUtil.fi("getStartEndMarkerModelForOrder startAddress null with: obj =[" + this + "]")

        val end = DataConverter.convert(orderInfo?.endAddress)?.base_info
        if (end == null)
            LogUtil.fi("getStartEndMarkerModelForOrder endAddress null with: obj =[" + this + "]")

        // A drawable id of 0 selects the default icon. The start marker always gets one, while
        // hiding the end marker forces the end point to null and the end drawable to 0, whatever
        // endDrawable was.
        val realStartDrawable = if (startDrawable == 0) R.drawable.oc_map_start_icon else startDrawable
        val realEnd = if (isShowEndMarker) end else null
        var realEndDrawable = 0
        if (isShowEndMarker) {
            realEndDrawable = if (endDrawable == 0) R.drawable.oc_map_end_icon else endDrawable
        }

        val startEndMarkerModel = StartEndMarkerModel(start, realStartDrawable, realEnd, realEndDrawable)
        // The drawables are resource ids, so the model is flagged to treat them as such.
        startEndMarkerModel.isUseResourceId = true
        return startEndMarkerModel
    }

    @JvmStatic
    fun getWalkARGuideOption(context: Context): ARCoreCheckerAndGenerator.CheckOption {
        val curLatLng = LatLng(LocationController.getInstance().getLatitude(context), LocationController.getInstance().getLongitude(context))
        val endLatLng = LatLng(0.0, 0.0)
        val orderInfo = CarOrderHelper.getCurrentOrder()
        // The destination is the order's pickup address, not its end. Without an order or address,
        // each coordinate becomes Double.MIN_VALUE, the smallest positive double, rather than
        // null.
        endLatLng.latitude = orderInfo?.startAddress?.latitude ?: Double.MIN_VALUE
        endLatLng.longitude = orderInfo?.startAddress?.longitude ?: Double.MIN_VALUE
        // Altitude defaults to 0 when there is no last known location, and the single accuracy
        // value is used for both horizontal and vertical accuracy.
        return ARCoreCheckerAndGenerator.CheckOption.CheckOptionBuilder()
                .setUID(CoreLoginFacade.getUid())
                .setOrderId(CarOrderHelper.getOrderId())
                .setCurAltitude(DIDILocationManager.getInstance(context).lastKnownLocation?.altitude?.toFloat()
                        ?: 0f)
                .setCurLocation(curLatLng)
                .setDestLocation(endLatLng)
                .setHorizontalAccuracy(LocationController.getInstance().getAccuracy(context).toFloat())
                .setVerticalAccuracy(LocationController.getInstance().getAccuracy(context).toFloat())
                .setScene(0)
                .build()
    }

    @JvmStatic
    fun getWalkNavParams(context: Context): WalkNavParams {
        // Walk navigation runs from the current position to the order's pickup address, matching
        // the AR option above. Missing order data falls back to an empty car brand,
        // Double.MIN_VALUE coordinates, a null name and uid, and a biz type of 430.
        val order = CarOrderHelper.getCurrentOrder()
        val params = WalkNavParams()
        params.mUserId = CoreLoginFacade.getUid()
        params.mRefer = "wangyueche_getin"
        params.mOrderId = CarOrderHelper.getOrderId()
        val orderStatusParams = OrderStatusParams()
        orderStatusParams.mCarBrand = order?.carDriver?.carAllType ?: ""
        params.mOrderStatusParams = orderStatusParams
        val lat = LocationController.getInstance().getLatitude(context)
        val lng = LocationController.getInstance().getLongitude(context)
        val startPoi = NaviPoi().apply {
            point = com.didi.map.outer.model.LatLng(lat, lng)
        }
        params.mStartPoi = startPoi

        val endPoi = NaviPoi().apply {
            point = com.didi.map.outer.model.LatLng(order?.startAddress?.latitude
                    ?: Double.MIN_VALUE, order?.startAddress?.longitude
                    ?: Double.MIN_VALUE)
            name = order?.startAddress?.displayName
            uid = order?.startAddress?.uid
        }
        params.mEndPoi = endPoi
        params.mBizType = order?.productId ?: 430
        params.mTicket = CoreLoginFacade.getToken()
        params.mVersion = Utils.getVersionName(context)
        params.mAccessKeyId = KFConst.ACCESS_KEY_ID;
        return params
    }

    @JvmStatic
    fun mapAddressConvertToSyncPoint(address: Address?): SyncTripOdPoint? {
        // Returns null for a null address; otherwise copies the uid, coordinates and display name
        // into a new point.
        if (address == null) return null
        val point = SyncTripOdPoint()
        point.pointPoiId = address.uid
        point.pointLatLng = com.didi.common.map.model.LatLng(address.latitude, address.longitude)
        point.pointPoiName = address.displayName
        return point
    }

}
