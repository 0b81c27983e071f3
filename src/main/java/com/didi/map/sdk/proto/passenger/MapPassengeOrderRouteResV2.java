package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;
import okio.ByteString;

/**
 * The routes of the shared trip as the passenger is shown them.
 */
public final class MapPassengeOrderRouteResV2 extends Message {
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";
    public static final String DEFAULT_ORDERID = "";
    public static final Long DEFAULT_CURROUTEID = 0L;
    public static final List<RouteDetail> DEFAULT_ROUTEDETAILLIST = Collections.emptyList();
    public static final Integer DEFAULT_DIRECTION = 0;
    public static final Integer DEFAULT_DRVGEOINDEX = 0;
    public static final Integer DEFAULT_DRVGEODISTANCEM = 0;
    public static final Long DEFAULT_DRVLOCTIMESTAMP = 0L;
    public static final Long DEFAULT_LOGID = 0L;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Integer DEFAULT_ORDERSTAGE = 0;
    public static final Long DEFAULT_TRAFFICVERSION = 0L;
    public static final Long DEFAULT_ROUTEDBID = 0L;
    public static final String DEFAULT_INHERITFAILEDTIPS = "";
    public static final String DEFAULT_TOASTMSG = "";
    public static final Integer DEFAULT_TOASTKIND = 0;
    public static final Integer DEFAULT_ROUTEDISPLAYSTAT = 0;
    public static final String DEFAULT_BETTERPOINT = "";
    public static final Boolean DEFAULT_DRIVERISYAW = false;
    public static final Boolean DEFAULT_DRIVERISNOWJAM = false;
    public static final List<TimestampMark> DEFAULT_TIMEPOINTLIST = Collections.emptyList();
    public static final ByteString DEFAULT_GUIDEPOINTCOPYWRITING = ByteString.EMPTY;
    public static final String DEFAULT_BETTERPOINTBUBBLETRIGGERINFO = "";
    public static final String DEFAULT_WALKINGGUIDEINFO = "";
    public static final String DEFAULT_WYCATTACHINFO = "";
    public static final String DEFAULT_STATIONKEY = "";
    public static final List<RouteAvoidInterInfo> DEFAULT_ROUTEAVOIDINTERLIST = Collections.emptyList();
    public static final Boolean DEFAULT_NEEDUPDATEROUTEAVOIDINTER = false;
    public static final String DEFAULT_SELECTCARDIMG = "";
    public static final ByteString DEFAULT_TRAFFICEVENT = ByteString.EMPTY;
    public static final String DEFAULT_CHOOSESRCPOIMSG = "";
    public static final Integer DEFAULT_GPBUBBLEFROMTYPE = 0;
    public static final Boolean DEFAULT_ISSUPPORTMULTIPLEROUTE = false;
    public static final Boolean DEFAULT_HIGHLYRECOMMENDED = false;
    public static final Boolean DEFAULT_NEEDPRICE = false;
    public static final String DEFAULT_CARDFOOTER = "";
    public static final String DEFAULT_CARDFOOTERICONURL = "";
    public static final List<RouteMsg> DEFAULT_NAVIMSGS = Collections.emptyList();
    public static final Integer DEFAULT_ROUTEENGINETYPE = 0;
    public static final String DEFAULT_DEBUGMSG = "";
    public static final ByteString DEFAULT_ROUTEENGINERESPACK = ByteString.EMPTY;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long curRouteId;

    @ProtoField(tag = 5, messageType = RouteDetail.class, label = Message.Label.REPEATED)
    public final List<RouteDetail> RouteDetailList;

    @ProtoField(tag = 6)
    public final DoublePoint driverPoint;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer direction;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer drvGeoIndex;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer drvGeoDistanceM;

    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public final Long drvLocTimestamp;

    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public final Long logId;

    @ProtoField(tag = 12, type = Message.Datatype.INT64)
    public final Long groupId;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 14, type = Message.Datatype.ENUM)
    public final OrderType orderType;

    @ProtoField(tag = 15, type = Message.Datatype.INT64)
    public final Long trafficVersion;

    @ProtoField(tag = 16, type = Message.Datatype.INT64)
    public final Long routeDbId;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String inheritFailedTips;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String toastMsg;

    @ProtoField(tag = 19, type = Message.Datatype.INT32)
    public final Integer toastKind;

    @ProtoField(tag = 20, type = Message.Datatype.INT32)
    public final Integer routeDisplayStat;

    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String betterPoint;

    @ProtoField(tag = 22, type = Message.Datatype.BOOL)
    public final Boolean driverIsYaw;

    @ProtoField(tag = 23, type = Message.Datatype.BOOL)
    public final Boolean driverIsNowJam;

    @ProtoField(tag = 24)
    public final DriverSwitchStatus driverSwitchStatus;

    @ProtoField(tag = 25, messageType = TimestampMark.class, label = Message.Label.REPEATED)
    public final List<TimestampMark> timePointList;

    @ProtoField(tag = 26, type = Message.Datatype.BYTES)
    public final ByteString guidePointCopywriting;

    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public final String betterPointBubbleTriggerInfo;

    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public final String walkingGuideInfo;

    @ProtoField(tag = 29, type = Message.Datatype.STRING)
    public final String wycAttachInfo;

    @ProtoField(tag = 30, type = Message.Datatype.STRING)
    public final String stationKey;

    @ProtoField(tag = 31, messageType = RouteAvoidInterInfo.class, label = Message.Label.REPEATED)
    public final List<RouteAvoidInterInfo> routeAvoidInterList;

    @ProtoField(tag = 32, type = Message.Datatype.BOOL)
    public final Boolean needUpdateRouteAvoidInter;

    @ProtoField(tag = 33, type = Message.Datatype.STRING)
    public final String selectCardImg;

    @ProtoField(tag = 34, type = Message.Datatype.BYTES)
    public final ByteString trafficEvent;

    @ProtoField(tag = 35)
    public final BoxPoint supriseBlindBoxPoint;

    /** Serialized NaviGuideRouteInfos (traffic-light countdowns of the route). */
    @ProtoField(tag = 36, type = Message.Datatype.BYTES)
    public final ByteString naviGuideRouteInfo;

    @ProtoField(tag = 37, type = Message.Datatype.STRING)
    public final String chooseSrcPoiMsg;

    @ProtoField(tag = 38, type = Message.Datatype.INT32)
    public final Integer gpBubbleFromType;

    @ProtoField(tag = 39, type = Message.Datatype.ENUM)
    public final AdvantageType advantageType;

    @ProtoField(tag = 40, type = Message.Datatype.BOOL)
    public final Boolean isSupportMultipleRoute;

    @ProtoField(tag = 41)
    public final RoutePreferPrompt routePreferPrompt;

    @ProtoField(tag = 42, type = Message.Datatype.BOOL)
    public final Boolean highlyRecommended;

    @ProtoField(tag = 43, type = Message.Datatype.BOOL)
    public final Boolean needPrice;

    @ProtoField(tag = 44, type = Message.Datatype.STRING)
    public final String cardFooter;

    @ProtoField(tag = 45, type = Message.Datatype.STRING)
    public final String cardFooterIconUrl;

    @ProtoField(tag = 46, messageType = RouteMsg.class, label = Message.Label.REPEATED)
    public final List<RouteMsg> naviMsgs;

    @ProtoField(tag = 47, type = Message.Datatype.INT32)
    public final Integer routeEngineType;

    @ProtoField(tag = 48, type = Message.Datatype.STRING)
    public final String debugMsg;

    @ProtoField(tag = 49, type = Message.Datatype.BYTES)
    public final ByteString routeEngineResPack;

    public MapPassengeOrderRouteResV2(Integer ret, String msg, String orderId, Long curRouteId, List<RouteDetail> RouteDetailList, DoublePoint driverPoint, Integer direction, Integer drvGeoIndex, Integer drvGeoDistanceM, Long drvLocTimestamp, Long logId, Long groupId, Integer orderStage, OrderType orderType, Long trafficVersion, Long routeDbId, String inheritFailedTips, String toastMsg, Integer toastKind, Integer routeDisplayStat, String betterPoint, Boolean driverIsYaw, Boolean driverIsNowJam, DriverSwitchStatus driverSwitchStatus, List<TimestampMark> timePointList, ByteString guidePointCopywriting, String betterPointBubbleTriggerInfo, String walkingGuideInfo, String wycAttachInfo, String stationKey, List<RouteAvoidInterInfo> routeAvoidInterList, Boolean needUpdateRouteAvoidInter, String selectCardImg, ByteString trafficEvent, BoxPoint supriseBlindBoxPoint, ByteString naviGuideRouteInfo, String chooseSrcPoiMsg, Integer gpBubbleFromType, AdvantageType advantageType, Boolean isSupportMultipleRoute, RoutePreferPrompt routePreferPrompt, Boolean highlyRecommended, Boolean needPrice, String cardFooter, String cardFooterIconUrl, List<RouteMsg> naviMsgs, Integer routeEngineType, String debugMsg, ByteString routeEngineResPack) {
        this.ret = ret;
        this.msg = msg;
        this.orderId = orderId;
        this.curRouteId = curRouteId;
        this.RouteDetailList = immutableCopyOf(RouteDetailList);
        this.driverPoint = driverPoint;
        this.direction = direction;
        this.drvGeoIndex = drvGeoIndex;
        this.drvGeoDistanceM = drvGeoDistanceM;
        this.drvLocTimestamp = drvLocTimestamp;
        this.logId = logId;
        this.groupId = groupId;
        this.orderStage = orderStage;
        this.orderType = orderType;
        this.trafficVersion = trafficVersion;
        this.routeDbId = routeDbId;
        this.inheritFailedTips = inheritFailedTips;
        this.toastMsg = toastMsg;
        this.toastKind = toastKind;
        this.routeDisplayStat = routeDisplayStat;
        this.betterPoint = betterPoint;
        this.driverIsYaw = driverIsYaw;
        this.driverIsNowJam = driverIsNowJam;
        this.driverSwitchStatus = driverSwitchStatus;
        this.timePointList = immutableCopyOf(timePointList);
        this.guidePointCopywriting = guidePointCopywriting;
        this.betterPointBubbleTriggerInfo = betterPointBubbleTriggerInfo;
        this.walkingGuideInfo = walkingGuideInfo;
        this.wycAttachInfo = wycAttachInfo;
        this.stationKey = stationKey;
        this.routeAvoidInterList = immutableCopyOf(routeAvoidInterList);
        this.needUpdateRouteAvoidInter = needUpdateRouteAvoidInter;
        this.selectCardImg = selectCardImg;
        this.trafficEvent = trafficEvent;
        this.supriseBlindBoxPoint = supriseBlindBoxPoint;
        this.naviGuideRouteInfo = naviGuideRouteInfo;
        this.chooseSrcPoiMsg = chooseSrcPoiMsg;
        this.gpBubbleFromType = gpBubbleFromType;
        this.advantageType = advantageType;
        this.isSupportMultipleRoute = isSupportMultipleRoute;
        this.routePreferPrompt = routePreferPrompt;
        this.highlyRecommended = highlyRecommended;
        this.needPrice = needPrice;
        this.cardFooter = cardFooter;
        this.cardFooterIconUrl = cardFooterIconUrl;
        this.naviMsgs = immutableCopyOf(naviMsgs);
        this.routeEngineType = routeEngineType;
        this.debugMsg = debugMsg;
        this.routeEngineResPack = routeEngineResPack;
    }

    private MapPassengeOrderRouteResV2(Builder builder) {
        this(builder.ret, builder.msg, builder.orderId, builder.curRouteId, builder.RouteDetailList, builder.driverPoint, builder.direction, builder.drvGeoIndex, builder.drvGeoDistanceM, builder.drvLocTimestamp, builder.logId, builder.groupId, builder.orderStage, builder.orderType, builder.trafficVersion, builder.routeDbId, builder.inheritFailedTips, builder.toastMsg, builder.toastKind, builder.routeDisplayStat, builder.betterPoint, builder.driverIsYaw, builder.driverIsNowJam, builder.driverSwitchStatus, builder.timePointList, builder.guidePointCopywriting, builder.betterPointBubbleTriggerInfo, builder.walkingGuideInfo, builder.wycAttachInfo, builder.stationKey, builder.routeAvoidInterList, builder.needUpdateRouteAvoidInter, builder.selectCardImg, builder.trafficEvent, builder.supriseBlindBoxPoint, builder.naviGuideRouteInfo, builder.chooseSrcPoiMsg, builder.gpBubbleFromType, builder.advantageType, builder.isSupportMultipleRoute, builder.routePreferPrompt, builder.highlyRecommended, builder.needPrice, builder.cardFooter, builder.cardFooterIconUrl, builder.naviMsgs, builder.routeEngineType, builder.debugMsg, builder.routeEngineResPack);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapPassengeOrderRouteResV2)) {
            return false;
        }
        MapPassengeOrderRouteResV2 o = (MapPassengeOrderRouteResV2) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(orderId, o.orderId)
                && equals(curRouteId, o.curRouteId)
                && equals(RouteDetailList, o.RouteDetailList)
                && equals(driverPoint, o.driverPoint)
                && equals(direction, o.direction)
                && equals(drvGeoIndex, o.drvGeoIndex)
                && equals(drvGeoDistanceM, o.drvGeoDistanceM)
                && equals(drvLocTimestamp, o.drvLocTimestamp)
                && equals(logId, o.logId)
                && equals(groupId, o.groupId)
                && equals(orderStage, o.orderStage)
                && equals(orderType, o.orderType)
                && equals(trafficVersion, o.trafficVersion)
                && equals(routeDbId, o.routeDbId)
                && equals(inheritFailedTips, o.inheritFailedTips)
                && equals(toastMsg, o.toastMsg)
                && equals(toastKind, o.toastKind)
                && equals(routeDisplayStat, o.routeDisplayStat)
                && equals(betterPoint, o.betterPoint)
                && equals(driverIsYaw, o.driverIsYaw)
                && equals(driverIsNowJam, o.driverIsNowJam)
                && equals(driverSwitchStatus, o.driverSwitchStatus)
                && equals(timePointList, o.timePointList)
                && equals(guidePointCopywriting, o.guidePointCopywriting)
                && equals(betterPointBubbleTriggerInfo, o.betterPointBubbleTriggerInfo)
                && equals(walkingGuideInfo, o.walkingGuideInfo)
                && equals(wycAttachInfo, o.wycAttachInfo)
                && equals(stationKey, o.stationKey)
                && equals(routeAvoidInterList, o.routeAvoidInterList)
                && equals(needUpdateRouteAvoidInter, o.needUpdateRouteAvoidInter)
                && equals(selectCardImg, o.selectCardImg)
                && equals(trafficEvent, o.trafficEvent)
                && equals(supriseBlindBoxPoint, o.supriseBlindBoxPoint)
                && equals(naviGuideRouteInfo, o.naviGuideRouteInfo)
                && equals(chooseSrcPoiMsg, o.chooseSrcPoiMsg)
                && equals(gpBubbleFromType, o.gpBubbleFromType)
                && equals(advantageType, o.advantageType)
                && equals(isSupportMultipleRoute, o.isSupportMultipleRoute)
                && equals(routePreferPrompt, o.routePreferPrompt)
                && equals(highlyRecommended, o.highlyRecommended)
                && equals(needPrice, o.needPrice)
                && equals(cardFooter, o.cardFooter)
                && equals(cardFooterIconUrl, o.cardFooterIconUrl)
                && equals(naviMsgs, o.naviMsgs)
                && equals(routeEngineType, o.routeEngineType)
                && equals(debugMsg, o.debugMsg)
                && equals(routeEngineResPack, o.routeEngineResPack);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (curRouteId != null ? curRouteId.hashCode() : 0);
            result = result * 37 + (RouteDetailList != null ? RouteDetailList.hashCode() : 1);
            result = result * 37 + (driverPoint != null ? driverPoint.hashCode() : 0);
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (drvGeoIndex != null ? drvGeoIndex.hashCode() : 0);
            result = result * 37 + (drvGeoDistanceM != null ? drvGeoDistanceM.hashCode() : 0);
            result = result * 37 + (drvLocTimestamp != null ? drvLocTimestamp.hashCode() : 0);
            result = result * 37 + (logId != null ? logId.hashCode() : 0);
            result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (orderType != null ? orderType.hashCode() : 0);
            result = result * 37 + (trafficVersion != null ? trafficVersion.hashCode() : 0);
            result = result * 37 + (routeDbId != null ? routeDbId.hashCode() : 0);
            result = result * 37 + (inheritFailedTips != null ? inheritFailedTips.hashCode() : 0);
            result = result * 37 + (toastMsg != null ? toastMsg.hashCode() : 0);
            result = result * 37 + (toastKind != null ? toastKind.hashCode() : 0);
            result = result * 37 + (routeDisplayStat != null ? routeDisplayStat.hashCode() : 0);
            result = result * 37 + (betterPoint != null ? betterPoint.hashCode() : 0);
            result = result * 37 + (driverIsYaw != null ? driverIsYaw.hashCode() : 0);
            result = result * 37 + (driverIsNowJam != null ? driverIsNowJam.hashCode() : 0);
            result = result * 37 + (driverSwitchStatus != null ? driverSwitchStatus.hashCode() : 0);
            result = result * 37 + (timePointList != null ? timePointList.hashCode() : 1);
            result = result * 37 + (guidePointCopywriting != null ? guidePointCopywriting.hashCode() : 0);
            result = result * 37 + (betterPointBubbleTriggerInfo != null ? betterPointBubbleTriggerInfo.hashCode() : 0);
            result = result * 37 + (walkingGuideInfo != null ? walkingGuideInfo.hashCode() : 0);
            result = result * 37 + (wycAttachInfo != null ? wycAttachInfo.hashCode() : 0);
            result = result * 37 + (stationKey != null ? stationKey.hashCode() : 0);
            result = result * 37 + (routeAvoidInterList != null ? routeAvoidInterList.hashCode() : 1);
            result = result * 37 + (needUpdateRouteAvoidInter != null ? needUpdateRouteAvoidInter.hashCode() : 0);
            result = result * 37 + (selectCardImg != null ? selectCardImg.hashCode() : 0);
            result = result * 37 + (trafficEvent != null ? trafficEvent.hashCode() : 0);
            result = result * 37 + (supriseBlindBoxPoint != null ? supriseBlindBoxPoint.hashCode() : 0);
            result = result * 37 + (naviGuideRouteInfo != null ? naviGuideRouteInfo.hashCode() : 0);
            result = result * 37 + (chooseSrcPoiMsg != null ? chooseSrcPoiMsg.hashCode() : 0);
            result = result * 37 + (gpBubbleFromType != null ? gpBubbleFromType.hashCode() : 0);
            result = result * 37 + (advantageType != null ? advantageType.hashCode() : 0);
            result = result * 37 + (isSupportMultipleRoute != null ? isSupportMultipleRoute.hashCode() : 0);
            result = result * 37 + (routePreferPrompt != null ? routePreferPrompt.hashCode() : 0);
            result = result * 37 + (highlyRecommended != null ? highlyRecommended.hashCode() : 0);
            result = result * 37 + (needPrice != null ? needPrice.hashCode() : 0);
            result = result * 37 + (cardFooter != null ? cardFooter.hashCode() : 0);
            result = result * 37 + (cardFooterIconUrl != null ? cardFooterIconUrl.hashCode() : 0);
            result = result * 37 + (naviMsgs != null ? naviMsgs.hashCode() : 1);
            result = result * 37 + (routeEngineType != null ? routeEngineType.hashCode() : 0);
            result = result * 37 + (debugMsg != null ? debugMsg.hashCode() : 0);
            result = result * 37 + (routeEngineResPack != null ? routeEngineResPack.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MapPassengeOrderRouteResV2> {
        public Integer ret;
        public String msg;
        public String orderId;
        public Long curRouteId;
        public List<RouteDetail> RouteDetailList;
        public DoublePoint driverPoint;
        public Integer direction;
        public Integer drvGeoIndex;
        public Integer drvGeoDistanceM;
        public Long drvLocTimestamp;
        public Long logId;
        public Long groupId;
        public Integer orderStage;
        public OrderType orderType;
        public Long trafficVersion;
        public Long routeDbId;
        public String inheritFailedTips;
        public String toastMsg;
        public Integer toastKind;
        public Integer routeDisplayStat;
        public String betterPoint;
        public Boolean driverIsYaw;
        public Boolean driverIsNowJam;
        public DriverSwitchStatus driverSwitchStatus;
        public List<TimestampMark> timePointList;
        public ByteString guidePointCopywriting;
        public String betterPointBubbleTriggerInfo;
        public String walkingGuideInfo;
        public String wycAttachInfo;
        public String stationKey;
        public List<RouteAvoidInterInfo> routeAvoidInterList;
        public Boolean needUpdateRouteAvoidInter;
        public String selectCardImg;
        public ByteString trafficEvent;
        public BoxPoint supriseBlindBoxPoint;
        public ByteString naviGuideRouteInfo;
        public String chooseSrcPoiMsg;
        public Integer gpBubbleFromType;
        public AdvantageType advantageType;
        public Boolean isSupportMultipleRoute;
        public RoutePreferPrompt routePreferPrompt;
        public Boolean highlyRecommended;
        public Boolean needPrice;
        public String cardFooter;
        public String cardFooterIconUrl;
        public List<RouteMsg> naviMsgs;
        public Integer routeEngineType;
        public String debugMsg;
        public ByteString routeEngineResPack;

        public Builder() {
        }

        public Builder(MapPassengeOrderRouteResV2 message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
            this.orderId = message.orderId;
            this.curRouteId = message.curRouteId;
            this.RouteDetailList = copyOf(message.RouteDetailList);
            this.driverPoint = message.driverPoint;
            this.direction = message.direction;
            this.drvGeoIndex = message.drvGeoIndex;
            this.drvGeoDistanceM = message.drvGeoDistanceM;
            this.drvLocTimestamp = message.drvLocTimestamp;
            this.logId = message.logId;
            this.groupId = message.groupId;
            this.orderStage = message.orderStage;
            this.orderType = message.orderType;
            this.trafficVersion = message.trafficVersion;
            this.routeDbId = message.routeDbId;
            this.inheritFailedTips = message.inheritFailedTips;
            this.toastMsg = message.toastMsg;
            this.toastKind = message.toastKind;
            this.routeDisplayStat = message.routeDisplayStat;
            this.betterPoint = message.betterPoint;
            this.driverIsYaw = message.driverIsYaw;
            this.driverIsNowJam = message.driverIsNowJam;
            this.driverSwitchStatus = message.driverSwitchStatus;
            this.timePointList = copyOf(message.timePointList);
            this.guidePointCopywriting = message.guidePointCopywriting;
            this.betterPointBubbleTriggerInfo = message.betterPointBubbleTriggerInfo;
            this.walkingGuideInfo = message.walkingGuideInfo;
            this.wycAttachInfo = message.wycAttachInfo;
            this.stationKey = message.stationKey;
            this.routeAvoidInterList = copyOf(message.routeAvoidInterList);
            this.needUpdateRouteAvoidInter = message.needUpdateRouteAvoidInter;
            this.selectCardImg = message.selectCardImg;
            this.trafficEvent = message.trafficEvent;
            this.supriseBlindBoxPoint = message.supriseBlindBoxPoint;
            this.naviGuideRouteInfo = message.naviGuideRouteInfo;
            this.chooseSrcPoiMsg = message.chooseSrcPoiMsg;
            this.gpBubbleFromType = message.gpBubbleFromType;
            this.advantageType = message.advantageType;
            this.isSupportMultipleRoute = message.isSupportMultipleRoute;
            this.routePreferPrompt = message.routePreferPrompt;
            this.highlyRecommended = message.highlyRecommended;
            this.needPrice = message.needPrice;
            this.cardFooter = message.cardFooter;
            this.cardFooterIconUrl = message.cardFooterIconUrl;
            this.naviMsgs = copyOf(message.naviMsgs);
            this.routeEngineType = message.routeEngineType;
            this.debugMsg = message.debugMsg;
            this.routeEngineResPack = message.routeEngineResPack;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder curRouteId(Long curRouteId) {
            this.curRouteId = curRouteId;
            return this;
        }

        public Builder RouteDetailList(List<RouteDetail> RouteDetailList) {
            this.RouteDetailList = checkForNulls(RouteDetailList);
            return this;
        }

        public Builder driverPoint(DoublePoint driverPoint) {
            this.driverPoint = driverPoint;
            return this;
        }

        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        public Builder drvGeoIndex(Integer drvGeoIndex) {
            this.drvGeoIndex = drvGeoIndex;
            return this;
        }

        public Builder drvGeoDistanceM(Integer drvGeoDistanceM) {
            this.drvGeoDistanceM = drvGeoDistanceM;
            return this;
        }

        public Builder drvLocTimestamp(Long drvLocTimestamp) {
            this.drvLocTimestamp = drvLocTimestamp;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        public Builder groupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder orderType(OrderType orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder trafficVersion(Long trafficVersion) {
            this.trafficVersion = trafficVersion;
            return this;
        }

        public Builder routeDbId(Long routeDbId) {
            this.routeDbId = routeDbId;
            return this;
        }

        public Builder inheritFailedTips(String inheritFailedTips) {
            this.inheritFailedTips = inheritFailedTips;
            return this;
        }

        public Builder toastMsg(String toastMsg) {
            this.toastMsg = toastMsg;
            return this;
        }

        public Builder toastKind(Integer toastKind) {
            this.toastKind = toastKind;
            return this;
        }

        public Builder routeDisplayStat(Integer routeDisplayStat) {
            this.routeDisplayStat = routeDisplayStat;
            return this;
        }

        public Builder betterPoint(String betterPoint) {
            this.betterPoint = betterPoint;
            return this;
        }

        public Builder driverIsYaw(Boolean driverIsYaw) {
            this.driverIsYaw = driverIsYaw;
            return this;
        }

        public Builder driverIsNowJam(Boolean driverIsNowJam) {
            this.driverIsNowJam = driverIsNowJam;
            return this;
        }

        public Builder driverSwitchStatus(DriverSwitchStatus driverSwitchStatus) {
            this.driverSwitchStatus = driverSwitchStatus;
            return this;
        }

        public Builder timePointList(List<TimestampMark> timePointList) {
            this.timePointList = checkForNulls(timePointList);
            return this;
        }

        public Builder guidePointCopywriting(ByteString guidePointCopywriting) {
            this.guidePointCopywriting = guidePointCopywriting;
            return this;
        }

        public Builder betterPointBubbleTriggerInfo(String betterPointBubbleTriggerInfo) {
            this.betterPointBubbleTriggerInfo = betterPointBubbleTriggerInfo;
            return this;
        }

        public Builder walkingGuideInfo(String walkingGuideInfo) {
            this.walkingGuideInfo = walkingGuideInfo;
            return this;
        }

        public Builder wycAttachInfo(String wycAttachInfo) {
            this.wycAttachInfo = wycAttachInfo;
            return this;
        }

        public Builder stationKey(String stationKey) {
            this.stationKey = stationKey;
            return this;
        }

        public Builder routeAvoidInterList(List<RouteAvoidInterInfo> routeAvoidInterList) {
            this.routeAvoidInterList = checkForNulls(routeAvoidInterList);
            return this;
        }

        public Builder needUpdateRouteAvoidInter(Boolean needUpdateRouteAvoidInter) {
            this.needUpdateRouteAvoidInter = needUpdateRouteAvoidInter;
            return this;
        }

        public Builder selectCardImg(String selectCardImg) {
            this.selectCardImg = selectCardImg;
            return this;
        }

        public Builder trafficEvent(ByteString trafficEvent) {
            this.trafficEvent = trafficEvent;
            return this;
        }

        public Builder supriseBlindBoxPoint(BoxPoint supriseBlindBoxPoint) {
            this.supriseBlindBoxPoint = supriseBlindBoxPoint;
            return this;
        }

        public Builder naviGuideRouteInfo(ByteString naviGuideRouteInfo) {
            this.naviGuideRouteInfo = naviGuideRouteInfo;
            return this;
        }

        public Builder chooseSrcPoiMsg(String chooseSrcPoiMsg) {
            this.chooseSrcPoiMsg = chooseSrcPoiMsg;
            return this;
        }

        public Builder gpBubbleFromType(Integer gpBubbleFromType) {
            this.gpBubbleFromType = gpBubbleFromType;
            return this;
        }

        public Builder advantageType(AdvantageType advantageType) {
            this.advantageType = advantageType;
            return this;
        }

        public Builder isSupportMultipleRoute(Boolean isSupportMultipleRoute) {
            this.isSupportMultipleRoute = isSupportMultipleRoute;
            return this;
        }

        public Builder routePreferPrompt(RoutePreferPrompt routePreferPrompt) {
            this.routePreferPrompt = routePreferPrompt;
            return this;
        }

        public Builder highlyRecommended(Boolean highlyRecommended) {
            this.highlyRecommended = highlyRecommended;
            return this;
        }

        public Builder needPrice(Boolean needPrice) {
            this.needPrice = needPrice;
            return this;
        }

        public Builder cardFooter(String cardFooter) {
            this.cardFooter = cardFooter;
            return this;
        }

        public Builder cardFooterIconUrl(String cardFooterIconUrl) {
            this.cardFooterIconUrl = cardFooterIconUrl;
            return this;
        }

        public Builder naviMsgs(List<RouteMsg> naviMsgs) {
            this.naviMsgs = checkForNulls(naviMsgs);
            return this;
        }

        public Builder routeEngineType(Integer routeEngineType) {
            this.routeEngineType = routeEngineType;
            return this;
        }

        public Builder debugMsg(String debugMsg) {
            this.debugMsg = debugMsg;
            return this;
        }

        public Builder routeEngineResPack(ByteString routeEngineResPack) {
            this.routeEngineResPack = routeEngineResPack;
            return this;
        }

        @Override
        public MapPassengeOrderRouteResV2 build() {
            return new MapPassengeOrderRouteResV2(this);
        }
    }
}
