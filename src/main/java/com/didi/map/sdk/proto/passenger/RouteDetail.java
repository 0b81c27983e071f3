package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * A route of the shared trip with what the passenger is shown of it.
 */
public final class RouteDetail extends Message {
    public static final Long DEFAULT_ROUTEID = 0L;
    public static final String DEFAULT_ROUTELABEL = "";
    public static final String DEFAULT_SHORTROUTELABEL = "";
    public static final Integer DEFAULT_ETA = 0;
    public static final String DEFAULT_ETASTR = "";
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final List<TrafficItem> DEFAULT_TRAFFIC = Collections.emptyList();
    public static final List<RoadNameItem> DEFAULT_ROADNAME = Collections.emptyList();
    public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();
    public static final List<UniqueRoute> DEFAULT_UNIQUEROUTES = Collections.emptyList();
    public static final String DEFAULT_ROUTECARD = "";
    public static final List<Interpretation> DEFAULT_INTERPRETATION = Collections.emptyList();
    public static final List<DiffTagInfo> DEFAULT_DIFFTAGINFOLIST = Collections.emptyList();
    public static final List<DiffTagInfo> DEFAULT_DIFFTAGINFOLISTV2 = Collections.emptyList();
    public static final List<EventInterpretInfo> DEFAULT_EVENTINTERPRETINFOLIST = Collections.emptyList();
    public static final List<TrafficLighInfo> DEFAULT_TRAFFICLIGHTSITE = Collections.emptyList();
    public static final Float DEFAULT_ESTIMATEPRICE = 0.0f;
    public static final String DEFAULT_SELECTROUTECTXPARAM = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String routeLabel;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String shortRouteLabel;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String etaStr;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 7)
    public final RouteFeature rf;

    @ProtoField(tag = 8, messageType = TrafficItem.class, label = Message.Label.REPEATED)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 9, messageType = RoadNameItem.class, label = Message.Label.REPEATED)
    public final List<RoadNameItem> roadName;

    @ProtoField(tag = 10)
    public final DiffGeoPoints routePoints;

    @ProtoField(tag = 11, messageType = OdPoint.class, label = Message.Label.REPEATED)
    public final List<OdPoint> odPoints;

    @ProtoField(tag = 12, messageType = UniqueRoute.class, label = Message.Label.REPEATED)
    public final List<UniqueRoute> uniqueRoutes;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String routeCard;

    @ProtoField(tag = 14, messageType = Interpretation.class, label = Message.Label.REPEATED)
    public final List<Interpretation> interpretation;

    @ProtoField(tag = 15, messageType = DiffTagInfo.class, label = Message.Label.REPEATED)
    public final List<DiffTagInfo> diffTagInfoList;

    @ProtoField(tag = 16, messageType = DiffTagInfo.class, label = Message.Label.REPEATED)
    public final List<DiffTagInfo> diffTagInfoListV2;

    @ProtoField(tag = 17, messageType = EventInterpretInfo.class, label = Message.Label.REPEATED)
    public final List<EventInterpretInfo> eventInterpretInfoList;

    @ProtoField(tag = 18, messageType = TrafficLighInfo.class, label = Message.Label.REPEATED)
    public final List<TrafficLighInfo> trafficLightSite;

    @ProtoField(tag = 19)
    public final NextPointInfo nextPointInfo;

    @ProtoField(tag = 20, type = Message.Datatype.FLOAT)
    public final Float estimatePrice;

    @ProtoField(tag = 21)
    public final AdvantageInfo advantageInfo;

    @ProtoField(tag = 22)
    public final CardTitle cardTitle;

    @ProtoField(tag = 23)
    public final CardRouteTip cardTip;

    @ProtoField(tag = 24)
    public final BannerInfo bannerInfo;

    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public final String selectRouteCtxParam;

    public RouteDetail(Long routeId, String routeLabel, String shortRouteLabel, Integer eta, String etaStr, Integer distance, RouteFeature rf, List<TrafficItem> traffic, List<RoadNameItem> roadName, DiffGeoPoints routePoints, List<OdPoint> odPoints, List<UniqueRoute> uniqueRoutes, String routeCard, List<Interpretation> interpretation, List<DiffTagInfo> diffTagInfoList, List<DiffTagInfo> diffTagInfoListV2, List<EventInterpretInfo> eventInterpretInfoList, List<TrafficLighInfo> trafficLightSite, NextPointInfo nextPointInfo, Float estimatePrice, AdvantageInfo advantageInfo, CardTitle cardTitle, CardRouteTip cardTip, BannerInfo bannerInfo, String selectRouteCtxParam) {
        this.routeId = routeId;
        this.routeLabel = routeLabel;
        this.shortRouteLabel = shortRouteLabel;
        this.eta = eta;
        this.etaStr = etaStr;
        this.distance = distance;
        this.rf = rf;
        this.traffic = immutableCopyOf(traffic);
        this.roadName = immutableCopyOf(roadName);
        this.routePoints = routePoints;
        this.odPoints = immutableCopyOf(odPoints);
        this.uniqueRoutes = immutableCopyOf(uniqueRoutes);
        this.routeCard = routeCard;
        this.interpretation = immutableCopyOf(interpretation);
        this.diffTagInfoList = immutableCopyOf(diffTagInfoList);
        this.diffTagInfoListV2 = immutableCopyOf(diffTagInfoListV2);
        this.eventInterpretInfoList = immutableCopyOf(eventInterpretInfoList);
        this.trafficLightSite = immutableCopyOf(trafficLightSite);
        this.nextPointInfo = nextPointInfo;
        this.estimatePrice = estimatePrice;
        this.advantageInfo = advantageInfo;
        this.cardTitle = cardTitle;
        this.cardTip = cardTip;
        this.bannerInfo = bannerInfo;
        this.selectRouteCtxParam = selectRouteCtxParam;
    }

    private RouteDetail(Builder builder) {
        this(builder.routeId, builder.routeLabel, builder.shortRouteLabel, builder.eta, builder.etaStr, builder.distance, builder.rf, builder.traffic, builder.roadName, builder.routePoints, builder.odPoints, builder.uniqueRoutes, builder.routeCard, builder.interpretation, builder.diffTagInfoList, builder.diffTagInfoListV2, builder.eventInterpretInfoList, builder.trafficLightSite, builder.nextPointInfo, builder.estimatePrice, builder.advantageInfo, builder.cardTitle, builder.cardTip, builder.bannerInfo, builder.selectRouteCtxParam);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteDetail)) {
            return false;
        }
        RouteDetail o = (RouteDetail) other;
        return equals(routeId, o.routeId)
                && equals(routeLabel, o.routeLabel)
                && equals(shortRouteLabel, o.shortRouteLabel)
                && equals(eta, o.eta)
                && equals(etaStr, o.etaStr)
                && equals(distance, o.distance)
                && equals(rf, o.rf)
                && equals(traffic, o.traffic)
                && equals(roadName, o.roadName)
                && equals(routePoints, o.routePoints)
                && equals(odPoints, o.odPoints)
                && equals(uniqueRoutes, o.uniqueRoutes)
                && equals(routeCard, o.routeCard)
                && equals(interpretation, o.interpretation)
                && equals(diffTagInfoList, o.diffTagInfoList)
                && equals(diffTagInfoListV2, o.diffTagInfoListV2)
                && equals(eventInterpretInfoList, o.eventInterpretInfoList)
                && equals(trafficLightSite, o.trafficLightSite)
                && equals(nextPointInfo, o.nextPointInfo)
                && equals(estimatePrice, o.estimatePrice)
                && equals(advantageInfo, o.advantageInfo)
                && equals(cardTitle, o.cardTitle)
                && equals(cardTip, o.cardTip)
                && equals(bannerInfo, o.bannerInfo)
                && equals(selectRouteCtxParam, o.selectRouteCtxParam);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (routeId != null ? routeId.hashCode() : 0);
            result = result * 37 + (routeLabel != null ? routeLabel.hashCode() : 0);
            result = result * 37 + (shortRouteLabel != null ? shortRouteLabel.hashCode() : 0);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (etaStr != null ? etaStr.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (rf != null ? rf.hashCode() : 0);
            result = result * 37 + (traffic != null ? traffic.hashCode() : 1);
            result = result * 37 + (roadName != null ? roadName.hashCode() : 1);
            result = result * 37 + (routePoints != null ? routePoints.hashCode() : 0);
            result = result * 37 + (odPoints != null ? odPoints.hashCode() : 1);
            result = result * 37 + (uniqueRoutes != null ? uniqueRoutes.hashCode() : 1);
            result = result * 37 + (routeCard != null ? routeCard.hashCode() : 0);
            result = result * 37 + (interpretation != null ? interpretation.hashCode() : 1);
            result = result * 37 + (diffTagInfoList != null ? diffTagInfoList.hashCode() : 1);
            result = result * 37 + (diffTagInfoListV2 != null ? diffTagInfoListV2.hashCode() : 1);
            result = result * 37 + (eventInterpretInfoList != null ? eventInterpretInfoList.hashCode() : 1);
            result = result * 37 + (trafficLightSite != null ? trafficLightSite.hashCode() : 1);
            result = result * 37 + (nextPointInfo != null ? nextPointInfo.hashCode() : 0);
            result = result * 37 + (estimatePrice != null ? estimatePrice.hashCode() : 0);
            result = result * 37 + (advantageInfo != null ? advantageInfo.hashCode() : 0);
            result = result * 37 + (cardTitle != null ? cardTitle.hashCode() : 0);
            result = result * 37 + (cardTip != null ? cardTip.hashCode() : 0);
            result = result * 37 + (bannerInfo != null ? bannerInfo.hashCode() : 0);
            result = result * 37 + (selectRouteCtxParam != null ? selectRouteCtxParam.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RouteDetail> {
        public Long routeId;
        public String routeLabel;
        public String shortRouteLabel;
        public Integer eta;
        public String etaStr;
        public Integer distance;
        public RouteFeature rf;
        public List<TrafficItem> traffic;
        public List<RoadNameItem> roadName;
        public DiffGeoPoints routePoints;
        public List<OdPoint> odPoints;
        public List<UniqueRoute> uniqueRoutes;
        public String routeCard;
        public List<Interpretation> interpretation;
        public List<DiffTagInfo> diffTagInfoList;
        public List<DiffTagInfo> diffTagInfoListV2;
        public List<EventInterpretInfo> eventInterpretInfoList;
        public List<TrafficLighInfo> trafficLightSite;
        public NextPointInfo nextPointInfo;
        public Float estimatePrice;
        public AdvantageInfo advantageInfo;
        public CardTitle cardTitle;
        public CardRouteTip cardTip;
        public BannerInfo bannerInfo;
        public String selectRouteCtxParam;

        public Builder() {
        }

        public Builder(RouteDetail message) {
            super(message);
            if (message == null) {
                return;
            }
            this.routeId = message.routeId;
            this.routeLabel = message.routeLabel;
            this.shortRouteLabel = message.shortRouteLabel;
            this.eta = message.eta;
            this.etaStr = message.etaStr;
            this.distance = message.distance;
            this.rf = message.rf;
            this.traffic = copyOf(message.traffic);
            this.roadName = copyOf(message.roadName);
            this.routePoints = message.routePoints;
            this.odPoints = copyOf(message.odPoints);
            this.uniqueRoutes = copyOf(message.uniqueRoutes);
            this.routeCard = message.routeCard;
            this.interpretation = copyOf(message.interpretation);
            this.diffTagInfoList = copyOf(message.diffTagInfoList);
            this.diffTagInfoListV2 = copyOf(message.diffTagInfoListV2);
            this.eventInterpretInfoList = copyOf(message.eventInterpretInfoList);
            this.trafficLightSite = copyOf(message.trafficLightSite);
            this.nextPointInfo = message.nextPointInfo;
            this.estimatePrice = message.estimatePrice;
            this.advantageInfo = message.advantageInfo;
            this.cardTitle = message.cardTitle;
            this.cardTip = message.cardTip;
            this.bannerInfo = message.bannerInfo;
            this.selectRouteCtxParam = message.selectRouteCtxParam;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder routeLabel(String routeLabel) {
            this.routeLabel = routeLabel;
            return this;
        }

        public Builder shortRouteLabel(String shortRouteLabel) {
            this.shortRouteLabel = shortRouteLabel;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder etaStr(String etaStr) {
            this.etaStr = etaStr;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder rf(RouteFeature rf) {
            this.rf = rf;
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = checkForNulls(traffic);
            return this;
        }

        public Builder roadName(List<RoadNameItem> roadName) {
            this.roadName = checkForNulls(roadName);
            return this;
        }

        public Builder routePoints(DiffGeoPoints routePoints) {
            this.routePoints = routePoints;
            return this;
        }

        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = checkForNulls(odPoints);
            return this;
        }

        public Builder uniqueRoutes(List<UniqueRoute> uniqueRoutes) {
            this.uniqueRoutes = checkForNulls(uniqueRoutes);
            return this;
        }

        public Builder routeCard(String routeCard) {
            this.routeCard = routeCard;
            return this;
        }

        public Builder interpretation(List<Interpretation> interpretation) {
            this.interpretation = checkForNulls(interpretation);
            return this;
        }

        public Builder diffTagInfoList(List<DiffTagInfo> diffTagInfoList) {
            this.diffTagInfoList = checkForNulls(diffTagInfoList);
            return this;
        }

        public Builder diffTagInfoListV2(List<DiffTagInfo> diffTagInfoListV2) {
            this.diffTagInfoListV2 = checkForNulls(diffTagInfoListV2);
            return this;
        }

        public Builder eventInterpretInfoList(List<EventInterpretInfo> eventInterpretInfoList) {
            this.eventInterpretInfoList = checkForNulls(eventInterpretInfoList);
            return this;
        }

        public Builder trafficLightSite(List<TrafficLighInfo> trafficLightSite) {
            this.trafficLightSite = checkForNulls(trafficLightSite);
            return this;
        }

        public Builder nextPointInfo(NextPointInfo nextPointInfo) {
            this.nextPointInfo = nextPointInfo;
            return this;
        }

        public Builder estimatePrice(Float estimatePrice) {
            this.estimatePrice = estimatePrice;
            return this;
        }

        public Builder advantageInfo(AdvantageInfo advantageInfo) {
            this.advantageInfo = advantageInfo;
            return this;
        }

        public Builder cardTitle(CardTitle cardTitle) {
            this.cardTitle = cardTitle;
            return this;
        }

        public Builder cardTip(CardRouteTip cardTip) {
            this.cardTip = cardTip;
            return this;
        }

        public Builder bannerInfo(BannerInfo bannerInfo) {
            this.bannerInfo = bannerInfo;
            return this;
        }

        public Builder selectRouteCtxParam(String selectRouteCtxParam) {
            this.selectRouteCtxParam = selectRouteCtxParam;
            return this;
        }

        @Override
        public RouteDetail build() {
            return new RouteDetail(this);
        }
    }
}
