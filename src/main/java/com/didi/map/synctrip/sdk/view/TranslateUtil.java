/*
 * Builds a new route response from an existing one, copying most top-level and per-route fields,
 * and leaves the input untouched because all writes go to builders. It then overrides several
 * values: highlyRecommended is true, an empty footer gets fixed text, needPrice can be forced
 * through a static flag, and the order type is the default. Each route gets adjusted feature
 * values, a fixed advantage, fixed labels and a fixed estimate price. At most two routes are kept.
 */
package com.didi.map.synctrip.sdk.view;

import android.text.TextUtils;

import com.didi.map.sdk.proto.passenger.AdvantageInfo;
import com.didi.map.sdk.proto.passenger.AdvantageType;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.OrderType;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.sdk.proto.passenger.RouteFeature;

import java.util.ArrayList;
import java.util.List;

public class TranslateUtil {

    /**
     * Static and shared by all callers. While it is true, every translated response has needPrice
     * true; otherwise the input's value is copied.
     */
    public static boolean isNeedPrice;

    public static MapPassengeOrderRouteResV2 translateRes(MapPassengeOrderRouteResV2 resV2) {
        MapPassengeOrderRouteResV2.Builder resBuilder = new MapPassengeOrderRouteResV2.Builder();

        resBuilder.ret = resV2.ret;
        resBuilder.msg = resV2.msg;
        resBuilder.curRouteId = resV2.curRouteId;
        resBuilder.drvGeoIndex = resV2.drvGeoIndex;
        resBuilder.drvGeoDistanceM = resV2.drvGeoDistanceM;
        resBuilder.driverPoint = resV2.driverPoint;
        resBuilder.drvLocTimestamp = resV2.drvLocTimestamp;
        resBuilder.direction = resV2.direction;
        resBuilder.logId = resV2.logId;
        resBuilder.naviMsgs = resV2.naviMsgs;
        resBuilder.routeEngineType = resV2.routeEngineType;
        resBuilder.debugMsg = resV2.debugMsg;
        resBuilder.guidePointCopywriting = resV2.guidePointCopywriting;
        resBuilder.trafficVersion = resV2.trafficVersion;
        resBuilder.inheritFailedTips = resV2.inheritFailedTips;
        resBuilder.chooseSrcPoiMsg = resV2.chooseSrcPoiMsg;
        resBuilder.gpBubbleFromType = resV2.gpBubbleFromType;
        resBuilder.routeDbId = resV2.routeDbId;
        resBuilder.routeEngineResPack = resV2.routeEngineResPack;
        resBuilder.groupId = resV2.groupId;
        resBuilder.isSupportMultipleRoute = resV2.isSupportMultipleRoute;
        resBuilder.trafficEvent = resV2.trafficEvent;
        resBuilder.driverSwitchStatus = resV2.driverSwitchStatus;
        resBuilder.selectCardImg = resV2.selectCardImg;
        resBuilder.toastKind = resV2.toastKind;
        resBuilder.toastMsg = resV2.toastMsg;
        resBuilder.routeAvoidInterList = resV2.routeAvoidInterList;
        resBuilder.orderId = resV2.orderId;
        resBuilder.orderStage = resV2.orderStage;
        resBuilder.advantageType = resV2.advantageType;
        // TabContainerView reads highlyRecommended as each tab's needPrice, so every tab built
        // from this output gets needPrice true.
        resBuilder.highlyRecommended = true;
        // TipContainerView shows the footer only when it is non-empty, so this default makes the
        // footer visible for every translated response.
        if (TextUtils.isEmpty(resV2.cardFooter)) {

            resBuilder.cardFooter = "当前展示均为卷前全程价格";
        } else {
            resBuilder.cardFooter = resV2.cardFooter;
        }
        if (isNeedPrice) {
            resBuilder.needPrice = true;
        } else {
            resBuilder.needPrice = resV2.needPrice;
        }
        resBuilder.orderType = OrderType.DefaultOrderType;

        List<RouteDetail> routeDetailList = new ArrayList<>();
        for (RouteDetail routeDetail : resV2.RouteDetailList) {
            RouteDetail.Builder builder = new RouteDetail.Builder();

            builder.routeId = routeDetail.routeId;
            builder.routeLabel = routeDetail.routeLabel;
            builder.roadName = routeDetail.roadName;
            builder.eta = routeDetail.eta;
            builder.etaStr = routeDetail.etaStr;
            builder.distance = routeDetail.distance;
            // Copied here but replaced at the end of the loop body by a new RouteFeature.
            builder.rf = routeDetail.rf ;
            builder.traffic = routeDetail.traffic;
            builder.routePoints = routeDetail.routePoints;
            builder.odPoints = routeDetail.odPoints;
            builder.uniqueRoutes = routeDetail.uniqueRoutes;
            builder.routeCard = routeDetail.routeCard;
            builder.interpretation = routeDetail.interpretation;
            builder.diffTagInfoList = routeDetail.diffTagInfoList;
            builder.eventInterpretInfoList = routeDetail.eventInterpretInfoList;
            builder.trafficLightSite = routeDetail.trafficLightSite;
            builder.nextPointInfo = routeDetail.nextPointInfo;
            // Copied here but overwritten later with 123.
            builder.estimatePrice = routeDetail.estimatePrice;

            // The new feature carries only motorway charge and traffic light count. A charge of 0
            // becomes 123, and a light count of 8 stays 8 while 0 becomes 5.
            RouteFeature.Builder routeFeatureBuilder = new RouteFeature.Builder();

            routeFeatureBuilder.motorwayCharge = routeDetail.rf.motorwayCharge;
            routeFeatureBuilder.trafficLightNum = routeDetail.rf.trafficLightNum;
            if (routeFeatureBuilder.motorwayCharge <= 0) {
                routeFeatureBuilder.motorwayCharge =  123L;
            }
            if (routeFeatureBuilder.trafficLightNum <= 0) {
                routeFeatureBuilder.trafficLightNum = 5L;
            }
            builder.rf = routeFeatureBuilder.build();

            // Every route gets the same Cheaper advantage, tag and icon, whatever the input route
            // had.
            AdvantageInfo.Builder advantageInfoBuilder = new AdvantageInfo.Builder();
            advantageInfoBuilder.advantageType = AdvantageType.Cheaper;
            advantageInfoBuilder.advantageTag = "省3元";
            advantageInfoBuilder.advantageTagIcon = "https://img-blog.csdnimg.cn/d7dd40738f7846baa6d367d187ca8aa3.png#pic_center";
            builder.advantageInfo = advantageInfoBuilder.build();

            // An empty label is replaced by fixed text, and shortRouteLabel is always set to fixed
            // text.
            if (TextUtils.isEmpty(routeDetail.routeLabel)) {
                builder.routeLabel = "当前";
            }
            builder.shortRouteLabel = "更快捷";

            builder.estimatePrice = 123f;
            builder.cardTitle = routeDetail.cardTitle;
            // Only the first two routes are added, so three input routes give two output routes.
            // TabContainerView then shows at most two tabs.
            if (routeDetailList.size() < 2) {
                routeDetailList.add(builder.build());
            }
        }

        resBuilder.RouteDetailList = routeDetailList;
        return resBuilder.build();
    }
}
