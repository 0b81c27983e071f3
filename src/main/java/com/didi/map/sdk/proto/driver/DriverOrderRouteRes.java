package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * The driver's route of the order.
 */
public final class DriverOrderRouteRes extends Message {
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";
    public static final Long DEFAULT_ROUTEID = 0L;
    public static final List<DiffGeoPoints> DEFAULT_ROUTEGEOS = Collections.emptyList();
    public static final Integer DEFAULT_CURDSTROUTEGEOINDEX = 0;
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 4, messageType = DiffGeoPoints.class, label = Message.Label.REPEATED)
    public final List<DiffGeoPoints> routeGeos;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer curDstRouteGeoIndex;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 8, messageType = OdPoint.class, label = Message.Label.REPEATED)
    public final List<OdPoint> odPoints;

    public DriverOrderRouteRes(Integer ret, String msg, Long routeId, List<DiffGeoPoints> routeGeos, Integer curDstRouteGeoIndex, Integer eta, Integer distance, List<OdPoint> odPoints) {
        this.ret = ret;
        this.msg = msg;
        this.routeId = routeId;
        this.routeGeos = immutableCopyOf(routeGeos);
        this.curDstRouteGeoIndex = curDstRouteGeoIndex;
        this.eta = eta;
        this.distance = distance;
        this.odPoints = immutableCopyOf(odPoints);
    }

    private DriverOrderRouteRes(Builder builder) {
        this(builder.ret, builder.msg, builder.routeId, builder.routeGeos, builder.curDstRouteGeoIndex, builder.eta, builder.distance, builder.odPoints);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DriverOrderRouteRes)) {
            return false;
        }
        DriverOrderRouteRes o = (DriverOrderRouteRes) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(routeId, o.routeId)
                && equals(routeGeos, o.routeGeos)
                && equals(curDstRouteGeoIndex, o.curDstRouteGeoIndex)
                && equals(eta, o.eta)
                && equals(distance, o.distance)
                && equals(odPoints, o.odPoints);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (routeId != null ? routeId.hashCode() : 0);
            result = result * 37 + (routeGeos != null ? routeGeos.hashCode() : 1);
            result = result * 37 + (curDstRouteGeoIndex != null ? curDstRouteGeoIndex.hashCode() : 0);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (odPoints != null ? odPoints.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverOrderRouteRes> {
        public Integer ret;
        public String msg;
        public Long routeId;
        public List<DiffGeoPoints> routeGeos;
        public Integer curDstRouteGeoIndex;
        public Integer eta;
        public Integer distance;
        public List<OdPoint> odPoints;

        public Builder() {
        }

        public Builder(DriverOrderRouteRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
            this.routeId = message.routeId;
            this.routeGeos = copyOf(message.routeGeos);
            this.curDstRouteGeoIndex = message.curDstRouteGeoIndex;
            this.eta = message.eta;
            this.distance = message.distance;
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

        public Builder routeGeos(List<DiffGeoPoints> routeGeos) {
            this.routeGeos = checkForNulls(routeGeos);
            return this;
        }

        public Builder curDstRouteGeoIndex(Integer curDstRouteGeoIndex) {
            this.curDstRouteGeoIndex = curDstRouteGeoIndex;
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

        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = checkForNulls(odPoints);
            return this;
        }

        @Override
        public DriverOrderRouteRes build() {
            return new DriverOrderRouteRes(this);
        }
    }
}
