package com.didi.map.google.proto;

import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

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
    public static final Integer DEFAULT_DIRECTION = 0;
    public static final List<RouteMsg> DEFAULT_NAVIMSGS = Collections.emptyList();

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

    @ProtoField(tag = 8)
    public final DoublePoint driverPoint;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer direction;

    @ProtoField(tag = 10)
    public final DiffGeoPoints trajPoints;

    @ProtoField(tag = 11, messageType = RouteMsg.class, label = Message.Label.REPEATED)
    public final List<RouteMsg> naviMsgs;

    public MapPassengeOrderRouteRes(Integer ret, String msg, Long routeId, Integer eta, Integer distance, DiffGeoPoints routePoints, List<TrafficItem> traffic, DoublePoint driverPoint, Integer direction, DiffGeoPoints trajPoints, List<RouteMsg> naviMsgs) {
        this.ret = ret;
        this.msg = msg;
        this.routeId = routeId;
        this.eta = eta;
        this.distance = distance;
        this.routePoints = routePoints;
        this.traffic = immutableCopyOf(traffic);
        this.driverPoint = driverPoint;
        this.direction = direction;
        this.trajPoints = trajPoints;
        this.naviMsgs = immutableCopyOf(naviMsgs);
    }

    private MapPassengeOrderRouteRes(Builder builder) {
        this(builder.ret, builder.msg, builder.routeId, builder.eta, builder.distance, builder.routePoints, builder.traffic, builder.driverPoint, builder.direction, builder.trajPoints, builder.naviMsgs);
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
                && equals(driverPoint, o.driverPoint)
                && equals(direction, o.direction)
                && equals(trajPoints, o.trajPoints)
                && equals(naviMsgs, o.naviMsgs);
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
            result = result * 37 + (driverPoint != null ? driverPoint.hashCode() : 0);
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (trajPoints != null ? trajPoints.hashCode() : 0);
            result = result * 37 + (naviMsgs != null ? naviMsgs.hashCode() : 1);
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
        public DoublePoint driverPoint;
        public Integer direction;
        public DiffGeoPoints trajPoints;
        public List<RouteMsg> naviMsgs;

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
            this.driverPoint = message.driverPoint;
            this.direction = message.direction;
            this.trajPoints = message.trajPoints;
            this.naviMsgs = copyOf(message.naviMsgs);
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

        @Override
        public MapPassengeOrderRouteRes build() {
            return new MapPassengeOrderRouteRes(this);
        }
    }
}
