package com.didichuxing.mapprotolib.routeplan;

import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/** A planned route (Wire message): return code, distance (m), ETA (min) and route lines. */
public final class RoutePlanRes extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = DiffGeoPoints.class)
    public final List<DiffGeoPoints> routeGeos;

    public static final Integer DEFAULT_RET = 0;
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final Integer DEFAULT_ETA = 0;
    public static final List<DiffGeoPoints> DEFAULT_ROUTEGEOS = Collections.emptyList();

    public RoutePlanRes(Integer ret, Integer distance, Integer eta, List<DiffGeoPoints> routeGeos) {
        this.ret = ret;
        this.distance = distance;
        this.eta = eta;
        this.routeGeos = immutableCopyOf(routeGeos);
    }

    private RoutePlanRes(Builder builder) {
        this(builder.ret, builder.distance, builder.eta, builder.routeGeos);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RoutePlanRes)) return false;
        RoutePlanRes r = (RoutePlanRes) o;
        return equals(ret, r.ret) && equals(distance, r.distance) && equals(eta, r.eta)
                && equals(routeGeos, r.routeGeos);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (routeGeos != null ? routeGeos.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RoutePlanRes> {
        public Integer ret;
        public Integer distance;
        public Integer eta;
        public List<DiffGeoPoints> routeGeos;

        public Builder() {
        }

        public Builder(RoutePlanRes message) {
            super(message);
            if (message == null) return;
            this.ret = message.ret;
            this.distance = message.distance;
            this.eta = message.eta;
            this.routeGeos = copyOf(message.routeGeos);
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder routeGeos(List<DiffGeoPoints> routeGeos) {
            this.routeGeos = checkForNulls(routeGeos);
            return this;
        }

        @Override
        public RoutePlanRes build() {
            return new RoutePlanRes(this);
        }
    }
}
