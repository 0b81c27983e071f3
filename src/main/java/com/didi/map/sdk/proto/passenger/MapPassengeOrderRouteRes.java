package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;
import okio.ByteString;

/**
 * The route of the order as the passenger is shown it.
 */
public final class MapPassengeOrderRouteRes extends Message {
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";
    public static final Long DEFAULT_ROUTEID = 0L;
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final List<TrafficItem> DEFAULT_TRAFFIC = Collections.emptyList();
    public static final List<RoadNameItem> DEFAULT_ROADNAME = Collections.emptyList();
    public static final Integer DEFAULT_DIRECTION = 0;
    public static final List<RouteMsg> DEFAULT_NAVIMSGS = Collections.emptyList();
    public static final ByteString DEFAULT_TRAFFICEVENT = ByteString.EMPTY;
    public static final Integer DEFAULT_DRVGEOINDEX = 0;
    public static final Integer DEFAULT_DRVGEODISTANCEM = 0;
    public static final Long DEFAULT_TRAFFICVERSION = 0L;
    public static final String DEFAULT_INHERITFAILEDTIPS = "";
    public static final Long DEFAULT_ROUTEDBID = 0L;
    public static final ByteString DEFAULT_GUIDEPOINTCOPYWRITING = ByteString.EMPTY;
    public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 6)
    public final DiffGeoPoints routePoints;

    @ProtoField(tag = 7, messageType = TrafficItem.class, label = Message.Label.REPEATED)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 8, messageType = RoadNameItem.class, label = Message.Label.REPEATED)
    public final List<RoadNameItem> roadName;

    @ProtoField(tag = 9)
    public final RouteFeature rf;

    @ProtoField(tag = 10)
    public final DoublePoint driverPoint;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer direction;

    @ProtoField(tag = 12)
    public final DiffGeoPoints trajPoints;

    @ProtoField(tag = 13, messageType = RouteMsg.class, label = Message.Label.REPEATED)
    public final List<RouteMsg> naviMsgs;

    @ProtoField(tag = 14, type = Message.Datatype.BYTES)
    public final ByteString trafficEvent;

    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public final Integer drvGeoIndex;

    @ProtoField(tag = 16, type = Message.Datatype.INT32)
    public final Integer drvGeoDistanceM;

    @ProtoField(tag = 17, type = Message.Datatype.INT64)
    public final Long trafficVersion;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String inheritFailedTips;

    @ProtoField(tag = 19, type = Message.Datatype.INT64)
    public final Long routeDbId;

    @ProtoField(tag = 20, type = Message.Datatype.BYTES)
    public final ByteString guidePointCopywriting;

    @ProtoField(tag = 21, messageType = OdPoint.class, label = Message.Label.REPEATED)
    public final List<OdPoint> odPoints;

    public MapPassengeOrderRouteRes(Integer ret, String msg, Long routeId, Integer eta, Integer distance, DiffGeoPoints routePoints, List<TrafficItem> traffic, List<RoadNameItem> roadName, RouteFeature rf, DoublePoint driverPoint, Integer direction, DiffGeoPoints trajPoints, List<RouteMsg> naviMsgs, ByteString trafficEvent, Integer drvGeoIndex, Integer drvGeoDistanceM, Long trafficVersion, String inheritFailedTips, Long routeDbId, ByteString guidePointCopywriting, List<OdPoint> odPoints) {
        this.ret = ret;
        this.msg = msg;
        this.routeId = routeId;
        this.eta = eta;
        this.distance = distance;
        this.routePoints = routePoints;
        this.traffic = immutableCopyOf(traffic);
        this.roadName = immutableCopyOf(roadName);
        this.rf = rf;
        this.driverPoint = driverPoint;
        this.direction = direction;
        this.trajPoints = trajPoints;
        this.naviMsgs = immutableCopyOf(naviMsgs);
        this.trafficEvent = trafficEvent;
        this.drvGeoIndex = drvGeoIndex;
        this.drvGeoDistanceM = drvGeoDistanceM;
        this.trafficVersion = trafficVersion;
        this.inheritFailedTips = inheritFailedTips;
        this.routeDbId = routeDbId;
        this.guidePointCopywriting = guidePointCopywriting;
        this.odPoints = immutableCopyOf(odPoints);
    }

    private MapPassengeOrderRouteRes(Builder builder) {
        this(builder.ret, builder.msg, builder.routeId, builder.eta, builder.distance, builder.routePoints, builder.traffic, builder.roadName, builder.rf, builder.driverPoint, builder.direction, builder.trajPoints, builder.naviMsgs, builder.trafficEvent, builder.drvGeoIndex, builder.drvGeoDistanceM, builder.trafficVersion, builder.inheritFailedTips, builder.routeDbId, builder.guidePointCopywriting, builder.odPoints);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapPassengeOrderRouteRes)) {
            return false;
        }
        MapPassengeOrderRouteRes o = (MapPassengeOrderRouteRes) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(routeId, o.routeId)
                && equals(eta, o.eta)
                && equals(distance, o.distance)
                && equals(routePoints, o.routePoints)
                && equals(traffic, o.traffic)
                && equals(roadName, o.roadName)
                && equals(rf, o.rf)
                && equals(driverPoint, o.driverPoint)
                && equals(direction, o.direction)
                && equals(trajPoints, o.trajPoints)
                && equals(naviMsgs, o.naviMsgs)
                && equals(trafficEvent, o.trafficEvent)
                && equals(drvGeoIndex, o.drvGeoIndex)
                && equals(drvGeoDistanceM, o.drvGeoDistanceM)
                && equals(trafficVersion, o.trafficVersion)
                && equals(inheritFailedTips, o.inheritFailedTips)
                && equals(routeDbId, o.routeDbId)
                && equals(guidePointCopywriting, o.guidePointCopywriting)
                && equals(odPoints, o.odPoints);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (routeId != null ? routeId.hashCode() : 0);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (routePoints != null ? routePoints.hashCode() : 0);
            result = result * 37 + (traffic != null ? traffic.hashCode() : 1);
            result = result * 37 + (roadName != null ? roadName.hashCode() : 1);
            result = result * 37 + (rf != null ? rf.hashCode() : 0);
            result = result * 37 + (driverPoint != null ? driverPoint.hashCode() : 0);
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (trajPoints != null ? trajPoints.hashCode() : 0);
            result = result * 37 + (naviMsgs != null ? naviMsgs.hashCode() : 1);
            result = result * 37 + (trafficEvent != null ? trafficEvent.hashCode() : 0);
            result = result * 37 + (drvGeoIndex != null ? drvGeoIndex.hashCode() : 0);
            result = result * 37 + (drvGeoDistanceM != null ? drvGeoDistanceM.hashCode() : 0);
            result = result * 37 + (trafficVersion != null ? trafficVersion.hashCode() : 0);
            result = result * 37 + (inheritFailedTips != null ? inheritFailedTips.hashCode() : 0);
            result = result * 37 + (routeDbId != null ? routeDbId.hashCode() : 0);
            result = result * 37 + (guidePointCopywriting != null ? guidePointCopywriting.hashCode() : 0);
            result = result * 37 + (odPoints != null ? odPoints.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MapPassengeOrderRouteRes> {
        public Integer ret;
        public String msg;
        public Long routeId;
        public Integer eta;
        public Integer distance;
        public DiffGeoPoints routePoints;
        public List<TrafficItem> traffic;
        public List<RoadNameItem> roadName;
        public RouteFeature rf;
        public DoublePoint driverPoint;
        public Integer direction;
        public DiffGeoPoints trajPoints;
        public List<RouteMsg> naviMsgs;
        public ByteString trafficEvent;
        public Integer drvGeoIndex;
        public Integer drvGeoDistanceM;
        public Long trafficVersion;
        public String inheritFailedTips;
        public Long routeDbId;
        public ByteString guidePointCopywriting;
        public List<OdPoint> odPoints;

        public Builder() {
        }

        public Builder(MapPassengeOrderRouteRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
            this.routeId = message.routeId;
            this.eta = message.eta;
            this.distance = message.distance;
            this.routePoints = message.routePoints;
            this.traffic = copyOf(message.traffic);
            this.roadName = copyOf(message.roadName);
            this.rf = message.rf;
            this.driverPoint = message.driverPoint;
            this.direction = message.direction;
            this.trajPoints = message.trajPoints;
            this.naviMsgs = copyOf(message.naviMsgs);
            this.trafficEvent = message.trafficEvent;
            this.drvGeoIndex = message.drvGeoIndex;
            this.drvGeoDistanceM = message.drvGeoDistanceM;
            this.trafficVersion = message.trafficVersion;
            this.inheritFailedTips = message.inheritFailedTips;
            this.routeDbId = message.routeDbId;
            this.guidePointCopywriting = message.guidePointCopywriting;
            this.odPoints = copyOf(message.odPoints);
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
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

        public Builder driverPoint(DoublePoint driverPoint) {
            this.driverPoint = driverPoint;
            return this;
        }

        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        public Builder trajPoints(DiffGeoPoints trajPoints) {
            this.trajPoints = trajPoints;
            return this;
        }

        public Builder naviMsgs(List<RouteMsg> naviMsgs) {
            this.naviMsgs = checkForNulls(naviMsgs);
            return this;
        }

        public Builder trafficEvent(ByteString trafficEvent) {
            this.trafficEvent = trafficEvent;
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

        public Builder trafficVersion(Long trafficVersion) {
            this.trafficVersion = trafficVersion;
            return this;
        }

        public Builder inheritFailedTips(String inheritFailedTips) {
            this.inheritFailedTips = inheritFailedTips;
            return this;
        }

        public Builder routeDbId(Long routeDbId) {
            this.routeDbId = routeDbId;
            return this;
        }

        public Builder guidePointCopywriting(ByteString guidePointCopywriting) {
            this.guidePointCopywriting = guidePointCopywriting;
            return this;
        }

        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = checkForNulls(odPoints);
            return this;
        }

        @Override
        public MapPassengeOrderRouteRes build() {
            return new MapPassengeOrderRouteRes(this);
        }
    }
}
