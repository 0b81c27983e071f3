package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * A route the passenger may choose.
 */
public final class Route extends Message {
    public static final Long DEFAULT_ROUTEID = 0L;
    public static final String DEFAULT_ROUTELABEL = "";
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final List<TrafficItem> DEFAULT_TRAFFIC = Collections.emptyList();
    public static final List<RoadNameItem> DEFAULT_ROADNAME = Collections.emptyList();
    public static final Float DEFAULT_ESTIMATEPRICE = 0.0f;
    public static final String DEFAULT_CARDHEADER = "";
    public static final Boolean DEFAULT_ISCOLLECTED = false;
    public static final String DEFAULT_PRICEINFO = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String routeLabel;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 5)
    public final DiffGeoPoints routePoints;

    @ProtoField(tag = 6, messageType = TrafficItem.class, label = Message.Label.REPEATED)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 7, messageType = RoadNameItem.class, label = Message.Label.REPEATED)
    public final List<RoadNameItem> roadName;

    @ProtoField(tag = 8)
    public final RouteFeature rf;

    @ProtoField(tag = 9, type = Message.Datatype.FLOAT)
    public final Float estimatePrice;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String cardHeader;

    @ProtoField(tag = 11, type = Message.Datatype.BOOL)
    public final Boolean isCollected;

    @ProtoField(tag = 12)
    public final CardRouteTip cardTip;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String priceInfo;

    @ProtoField(tag = 14)
    public final BannerInfo bannerInfo;

    public Route(Long routeId, String routeLabel, Integer eta, Integer distance, DiffGeoPoints routePoints, List<TrafficItem> traffic, List<RoadNameItem> roadName, RouteFeature rf, Float estimatePrice, String cardHeader, Boolean isCollected, CardRouteTip cardTip, String priceInfo, BannerInfo bannerInfo) {
        this.routeId = routeId;
        this.routeLabel = routeLabel;
        this.eta = eta;
        this.distance = distance;
        this.routePoints = routePoints;
        this.traffic = immutableCopyOf(traffic);
        this.roadName = immutableCopyOf(roadName);
        this.rf = rf;
        this.estimatePrice = estimatePrice;
        this.cardHeader = cardHeader;
        this.isCollected = isCollected;
        this.cardTip = cardTip;
        this.priceInfo = priceInfo;
        this.bannerInfo = bannerInfo;
    }

    private Route(Builder builder) {
        this(builder.routeId, builder.routeLabel, builder.eta, builder.distance, builder.routePoints, builder.traffic, builder.roadName, builder.rf, builder.estimatePrice, builder.cardHeader, builder.isCollected, builder.cardTip, builder.priceInfo, builder.bannerInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Route)) {
            return false;
        }
        Route o = (Route) other;
        return equals(routeId, o.routeId)
                && equals(routeLabel, o.routeLabel)
                && equals(eta, o.eta)
                && equals(distance, o.distance)
                && equals(routePoints, o.routePoints)
                && equals(traffic, o.traffic)
                && equals(roadName, o.roadName)
                && equals(rf, o.rf)
                && equals(estimatePrice, o.estimatePrice)
                && equals(cardHeader, o.cardHeader)
                && equals(isCollected, o.isCollected)
                && equals(cardTip, o.cardTip)
                && equals(priceInfo, o.priceInfo)
                && equals(bannerInfo, o.bannerInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (routeId != null ? routeId.hashCode() : 0);
            result = result * 37 + (routeLabel != null ? routeLabel.hashCode() : 0);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (routePoints != null ? routePoints.hashCode() : 0);
            result = result * 37 + (traffic != null ? traffic.hashCode() : 1);
            result = result * 37 + (roadName != null ? roadName.hashCode() : 1);
            result = result * 37 + (rf != null ? rf.hashCode() : 0);
            result = result * 37 + (estimatePrice != null ? estimatePrice.hashCode() : 0);
            result = result * 37 + (cardHeader != null ? cardHeader.hashCode() : 0);
            result = result * 37 + (isCollected != null ? isCollected.hashCode() : 0);
            result = result * 37 + (cardTip != null ? cardTip.hashCode() : 0);
            result = result * 37 + (priceInfo != null ? priceInfo.hashCode() : 0);
            result = result * 37 + (bannerInfo != null ? bannerInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Route> {
        public Long routeId;
        public String routeLabel;
        public Integer eta;
        public Integer distance;
        public DiffGeoPoints routePoints;
        public List<TrafficItem> traffic;
        public List<RoadNameItem> roadName;
        public RouteFeature rf;
        public Float estimatePrice;
        public String cardHeader;
        public Boolean isCollected;
        public CardRouteTip cardTip;
        public String priceInfo;
        public BannerInfo bannerInfo;

        public Builder() {
        }

        public Builder(Route message) {
            super(message);
            if (message == null) {
                return;
            }
            this.routeId = message.routeId;
            this.routeLabel = message.routeLabel;
            this.eta = message.eta;
            this.distance = message.distance;
            this.routePoints = message.routePoints;
            this.traffic = copyOf(message.traffic);
            this.roadName = copyOf(message.roadName);
            this.rf = message.rf;
            this.estimatePrice = message.estimatePrice;
            this.cardHeader = message.cardHeader;
            this.isCollected = message.isCollected;
            this.cardTip = message.cardTip;
            this.priceInfo = message.priceInfo;
            this.bannerInfo = message.bannerInfo;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder routeLabel(String routeLabel) {
            this.routeLabel = routeLabel;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder routePoints(DiffGeoPoints routePoints) {
            this.routePoints = routePoints;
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

        public Builder rf(RouteFeature rf) {
            this.rf = rf;
            return this;
        }

        public Builder estimatePrice(Float estimatePrice) {
            this.estimatePrice = estimatePrice;
            return this;
        }

        public Builder cardHeader(String cardHeader) {
            this.cardHeader = cardHeader;
            return this;
        }

        public Builder isCollected(Boolean isCollected) {
            this.isCollected = isCollected;
            return this;
        }

        public Builder cardTip(CardRouteTip cardTip) {
            this.cardTip = cardTip;
            return this;
        }

        public Builder priceInfo(String priceInfo) {
            this.priceInfo = priceInfo;
            return this;
        }

        public Builder bannerInfo(BannerInfo bannerInfo) {
            this.bannerInfo = bannerInfo;
            return this;
        }

        @Override
        public Route build() {
            return new Route(this);
        }
    }
}
