/*
 * Builds the request messages the passenger route chooser sends and returns them as byte arrays.
 * generateOrderInfo and generateVisitorInfo turn a ChooseRouteParams into the shared OrderInfo and
 * VisitorInfo parts. The three request builders embed both parts, add their own flags, and call
 * toByteArray. Each public method returns null when params is null and keeps no state between
 * calls. The two multi-route overloads differ in the order stage they request (3 for the
 * three-argument one, 4 for the group one), and only the group one sets lastGroupId.
 */
package com.didi.sdk.psgroutechooser.utils;

import android.text.TextUtils;

import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.OrderInfo;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteReq;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteSelectReq;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;

public class RCReqParamUtil {

    /**
     * Ids arrive as strings and are parsed with Long.valueOf, so a non-numeric passenger or driver
     * id throws NumberFormatException. An empty or null id leaves the field unset and is only
     * logged. Both positions are dereferenced without checks, so getOrderGetOnPosition and
     * getOrderDestPosition must not return null.
     */
    public static OrderInfo generateOrderInfo(ChooseRouteParams params, boolean isOrderStart) {
        if (params ==  null) {
            return null;
        }
        OrderInfo.Builder orderInfoBuilder = new OrderInfo.Builder();
        orderInfoBuilder.orderId = params.getOrderId();
        if (!TextUtils.isEmpty(params.getPassengerId())) {
            orderInfoBuilder.passengerId = Long.valueOf(params.getPassengerId());
        } else {
            RCTraceLog.i("RCReqParamUtil generateOrderInfo passengerId is null...");
        }

        if (!TextUtils.isEmpty(params.getDriverId())) {
            orderInfoBuilder.driverId = Long.valueOf(params.getDriverId());
        } else {
            RCTraceLog.i("RCReqParamUtil generateOrderInfo driverId is null...");
        }

        // A positive map biz type takes priority, and zero or a negative value falls back to the
        // general biz type. For example, mapBizType 0 with bizType 260 sends 260, while mapBizType
        // 5 sends 5.
        if (params.getMapBizType() > 0) {
            orderInfoBuilder.bizType = params.getMapBizType();
        } else {
            orderInfoBuilder.bizType = params.getBizType();
        }

        DoublePoint.Builder startPointBuilder = new DoublePoint.Builder();
        // Latitude and longitude are narrowed from double to float before being stored, so the
        // sent coordinates carry only float precision.
        startPointBuilder.lat((float) params.getOrderGetOnPosition().latitude);
        startPointBuilder.lng((float) params.getOrderGetOnPosition().longitude);
        // The order's get-on position is what fills pickupEndPoint.
        orderInfoBuilder.pickupEndPoint = startPointBuilder.build();

        DoublePoint.Builder endPointBuilder = new DoublePoint.Builder();
        endPointBuilder.lat((float) params.getOrderDestPosition().latitude);
        endPointBuilder.lng((float) params.getOrderDestPosition().longitude);
        orderInfoBuilder.orderEndPoint = endPointBuilder.build();
        // isOrderStart true gives stage 4 and false gives stage 3.
        orderInfoBuilder.orderStage = isOrderStart ? 4 : 3;
        orderInfoBuilder.cityId = params.getCityId();
        orderInfoBuilder.thirdOrderId = params.getThirdOrderId();
        orderInfoBuilder.travelId = params.getTravelId();
        RCTraceLog.i("RCReqParamUtil generateOrderInfo bizType: " + orderInfoBuilder.bizType
                + " orderStage: " + orderInfoBuilder.orderStage);
        return orderInfoBuilder.build();
    }

    /**
     * Always requests order stage 3, because generateOrderInfo gets false. isReplan maps to
     * needRefresh, isEta maps to needRouteInfo, and the language comes from the current locale
     * holder.
     */
    public static byte[] generatePsgMultiRouteReq(ChooseRouteParams params, boolean isReplan, boolean isEta) {
        if (params == null) {
            return null;
        }
        PassengerMultiRouteReq.Builder builder = new PassengerMultiRouteReq.Builder();
        builder.orderInfo = generateOrderInfo(params, false);
        builder.visitorInfo = generateVisitorInfo(params);
        builder.version = "1";
        builder.needRefresh = isReplan;
        builder.needRouteInfo = isEta;
        builder.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        builder.routeType = params.getRouteType();
        return builder.build().toByteArray();
    }

    /**
     * routeId is boxed and assigned as given, so a null id reaches the builder unchanged.
     */
    public static byte[] generatePsgMultiRouteSelectReq(ChooseRouteParams params,
                                  Long routeId, boolean isOrderStart, String traceId, long priceReleaseTimestamp, String cappriceExtraInfo) {
        if (params == null) {
            return null;
        }
        PassengerMultiRouteSelectReq.Builder builder = new PassengerMultiRouteSelectReq.Builder();
        builder.orderInfo = generateOrderInfo(params, isOrderStart);
        builder.visitorInfo = generateVisitorInfo(params);
        builder.version = "1";
        builder.selectRouteId = routeId;
        builder.traceId = traceId;
        builder.priceReleaseTimestamp = priceReleaseTimestamp;
        builder.cappriceExtraInfo = cappriceExtraInfo;
        return builder.build().toByteArray();
    }

    /**
     * imei and phoneNum are always sent as empty strings, and a null token is replaced with an
     * empty string. The remaining fields are copied from params as they are.
     */
    public static VisitorInfo generateVisitorInfo(ChooseRouteParams params) {
        if (params == null) {
            return null;
        }
        VisitorInfo.Builder builder = new VisitorInfo.Builder();
        builder.imei = "";
        builder.OS = enumOSType.Android;
        if (params.getToken() == null) {
            builder.token = "";
        } else {
            builder.token = params.getToken();
        }
        builder.didiVersion = params.getAppVersion();
        builder.phoneNum = "";
        builder.access_key_id = params.getAccess_key_id();
        builder.origin_id = params.getOrigin_id();
        builder.client_type = params.getClient_type();
        builder.user_type = params.getUser_type();
        builder.terminal_id = params.getTerminal_id();
        builder.SDKMapType = params.getSDKMapType();
        return builder.build();
    }

    /**
     * Same as the three-argument overload, except that it requests order stage 4 and passes
     * groupId as lastGroupId.
     */
    public static byte[] generatePsgMultiRouteReq(ChooseRouteParams params, boolean isReplan,
            boolean isEta, long groupId) {
        if (params == null) {
            return null;
        }
        PassengerMultiRouteReq.Builder builder = new PassengerMultiRouteReq.Builder();
        builder.orderInfo = generateOrderInfo(params, true);
        builder.visitorInfo = generateVisitorInfo(params);
        builder.version = "1";
        builder.needRefresh = isReplan;
        builder.needRouteInfo = isEta;
        builder.lastGroupId = groupId;
        builder.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        builder.routeType = params.getRouteType();
        return builder.build().toByteArray();
    }
}
