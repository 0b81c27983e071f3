/*
 * Builds request payloads for the passenger trip: the serialized multi-route selection request,
 * made from order and visitor sub-messages, and the ParkLineParam used for park-line lookups at
 * the start or end point. Each builder reads fields from the order and init-info beans and fills
 * defaults where values are missing.
 */
package com.didi.map.synctrip.sdk.utils;

import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.OrderInfo;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteSelectReq;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.sdk.util.SidConverter;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;

public class SyncReqParamUtil {

    /**
     * Offset of the map element ids of the passenger's route lines: an element id above it is
     * ID_VALUE + route id. Value invented: above any route id, with room for the sum in a long.
     */
    public static final long ID_VALUE = Long.MAX_VALUE / 2;


    /**
     * Returns null when order or commonInitInfo is null. Otherwise it returns the serialized
     * request with order and visitor info, protocol version "1", the selected route id, the trace
     * id and the extra info.
     */
    public static byte[] generatePsgMultiRouteSelectReq(PsgOrderProperty order, SyncTripCommonInitInfo commonInitInfo, Long selectRouteId
            , String traceId, String didiVersion, String cappriceExtraInfo) {

        if (order == null || commonInitInfo == null) {
            return null;
        }

        PassengerMultiRouteSelectReq.Builder psgMulSelectBuilder = new PassengerMultiRouteSelectReq.Builder();
        psgMulSelectBuilder.orderInfo(generateOrderInfo(order, commonInitInfo));
        psgMulSelectBuilder.visitorInfo(generateVisitorInfo(order, commonInitInfo, didiVersion));
        psgMulSelectBuilder.version("1");
        psgMulSelectBuilder.selectRouteId(selectRouteId);
        psgMulSelectBuilder.traceId(traceId);
        psgMulSelectBuilder.cappriceExtraInfo(cappriceExtraInfo);

        return psgMulSelectBuilder.build().toByteArray();
    }


    /**
     * Returns null on null arguments, a case the public builder has already filtered out.
     */
    private static OrderInfo generateOrderInfo(final PsgOrderProperty order, final SyncTripCommonInitInfo commonInitInfo) {

        OrderInfo orderInfo = null;
        if (order != null && commonInitInfo != null) {

            OrderInfo.Builder orderInfobuilder = new OrderInfo.Builder();

            orderInfobuilder.orderId(order.getOrderId());

            orderInfobuilder.passengerId(Long.valueOf(commonInitInfo.getUserId()));

            orderInfobuilder.driverId(order.getDriverId());

            // A positive map biz type wins; 0 or a negative value falls back to the order's own
            // biz type.
            if (order.getMapBizType() > 0) {
                orderInfobuilder.bizType(order.getMapBizType());
            } else {
                orderInfobuilder.bizType(order.getBizType());
            }

            // A missing pickup position leaves the point with no lat/lng set. Coordinates are
            // narrowed to float, which keeps roughly six to seven significant digits.
            DoublePoint.Builder pickupEndPoint = new DoublePoint.Builder();

            if (order.getOrderGetonPosition() != null) {
                pickupEndPoint.lat((float) order.getOrderGetonPosition().latitude);
                pickupEndPoint.lng((float) order.getOrderGetonPosition().longitude);
            }

            orderInfobuilder.pickupEndPoint(pickupEndPoint.build());


            // The destination follows the same rules: no coordinates when the position is missing,
            // and narrowing to float.
            DoublePoint.Builder orderEndPoint = new DoublePoint.Builder();
            if (order.getOrderDestPosition() != null) {
                orderEndPoint.lat((float) order.getOrderDestPosition().latitude);
                orderEndPoint.lng((float) order.getOrderDestPosition().longitude);
            }

            orderInfobuilder.orderEndPoint(orderEndPoint.build());
            orderInfobuilder.orderStage(order.getOrderStage());
            orderInfobuilder.thirdOrderId(order.getThirdOrderId());
            orderInfo = orderInfobuilder.build();
        }

        return orderInfo;
    }

    /**
     * Returns null on null arguments. IMEI and phone number are always sent as empty strings, and
     * a null token becomes "".
     */
    public static VisitorInfo generateVisitorInfo(final PsgOrderProperty order, final SyncTripCommonInitInfo commonInitInfo
            , String didiVersion) {
        if (order != null && commonInitInfo != null) {

            VisitorInfo.Builder visitorBuilder = new VisitorInfo.Builder();

            visitorBuilder.imei("");
            visitorBuilder.OS(enumOSType.Android);

            visitorBuilder.token(order.getToken() == null ? "" : order.getToken());
            visitorBuilder.didiVersion(didiVersion);
            visitorBuilder.phoneNum("");

            visitorBuilder.access_key_id(order.getAccess_key_id());
            visitorBuilder.origin_id(order.getOrigin_id());
            visitorBuilder.client_type(order.getClient_type());
            visitorBuilder.user_type(order.getUser_type());
            visitorBuilder.terminal_id(order.getTerminal_id());
            visitorBuilder.SDKMapType(order.getSDKMapType());

            return visitorBuilder.build();
        }

        return null;
    }


    /**
     * 停车点需要的OD信息获取
     *
     * @param parkLineRequestType 请求类型 start/end
     */
    public static ParkLineParam getParam(String parkLineRequestType, SyncTripOrderProperty order, Map didiMap
            , SyncTripCommonInitInfo commonInitInfo, int draw_type) {
        final ParkLineParam param = new ParkLineParam();

        if (order == null) {
            return param;
        }

        // DIDI and DMAP_ONLY map to gcj02/dmap, and GOOGLE maps to wgs84/gmap. Any other vendor,
        // or a null map, leaves coordinateType and mapType unset.
        if (didiMap != null) {
            if (MapVendor.DIDI.equals(didiMap.getMapVendor()) || MapVendor.DMAP_ONLY.equals(didiMap.getMapVendor())) {
                param.coordinateType = "gcj02";
                param.mapType = "dmap";
            }

            if (MapVendor.GOOGLE.equals(didiMap.getMapVendor())) {
                param.coordinateType = "wgs84";
                param.mapType = "gmap";
            }

        }

        param.draw_type = draw_type;
        param.requesterType = "1";
        param.parkLineRequestType = parkLineRequestType;

        param.productid = order.bizType;

        // An empty order access key is derived from the biz type through SidConverter.
        if (TextUtils.isEmpty(order.accKey)) {
            param.accKey = SidConverter.bizIdToAcckey(order.bizType);
        } else {
            param.accKey = order.accKey;
        }

        param.token = order.token;
        param.phoneNum = order.passengerPhone;

        // userId is left unset when no init info is given.
        if (commonInitInfo != null) {
            param.userId = commonInitInfo.userId;
        }

        // The start address is always attached, even if the order has no start point; its fields
        // are then left unset.
        RpcPoiBaseInfo startPoiInfo = new RpcPoiBaseInfo();
        if (order.orderStartPoint != null) {
            startPoiInfo.displayname = order.orderStartPoint.pointPoiName;
            startPoiInfo.poi_id = order.orderStartPoint.pointPoiId;

            final LatLng latLng = order.orderStartPoint.pointLatLng;
            if (latLng != null) {
                startPoiInfo.lat = latLng.latitude;
                startPoiInfo.lng = latLng.longitude;
            }
        }

        param.address = startPoiInfo;

        // An end address is added only for the "end" request type, matched without regard to case;
        // for "start" or any other value, endAddress stays unset.
        if ("end".equalsIgnoreCase(parkLineRequestType)) {

            RpcPoiBaseInfo endPoiInfo = new RpcPoiBaseInfo();
            if (order.orderDestPoint != null) {
                endPoiInfo.displayname = order.orderDestPoint.pointPoiName;
                endPoiInfo.poi_id = order.orderDestPoint.pointPoiId;

                final LatLng latLng = order.orderDestPoint.pointLatLng;
                if (latLng != null) {
                    endPoiInfo.lat = latLng.latitude;
                    endPoiInfo.lng = latLng.longitude;
                }
            }

            param.endAddress = endPoiInfo;
        }

        return param;
    }
}
