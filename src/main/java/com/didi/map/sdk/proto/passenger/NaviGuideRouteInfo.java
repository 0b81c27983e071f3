package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * The guidance facts of one route.
 */
public final class NaviGuideRouteInfo extends Message {
    public static final Long DEFAULT_ROUTEID = 0L;
    public static final List<DITrafficLightCountZero> DEFAULT_TRAFFICLIGHTCOUNTZERO = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 2, messageType = DITrafficLightCountZero.class, label = Message.Label.REPEATED)
    public final List<DITrafficLightCountZero> trafficLightCountZero;

    public NaviGuideRouteInfo(Long routeId, List<DITrafficLightCountZero> trafficLightCountZero) {
        this.routeId = routeId;
        this.trafficLightCountZero = immutableCopyOf(trafficLightCountZero);
    }

    private NaviGuideRouteInfo(Builder builder) {
        this(builder.routeId, builder.trafficLightCountZero);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NaviGuideRouteInfo)) {
            return false;
        }
        NaviGuideRouteInfo o = (NaviGuideRouteInfo) other;
        return equals(routeId, o.routeId)
                && equals(trafficLightCountZero, o.trafficLightCountZero);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (routeId != null ? routeId.hashCode() : 0);
            result = result * 37 + (trafficLightCountZero != null ? trafficLightCountZero.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<NaviGuideRouteInfo> {
        public Long routeId;
        public List<DITrafficLightCountZero> trafficLightCountZero;

        public Builder() {
        }

        public Builder(NaviGuideRouteInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.routeId = message.routeId;
            this.trafficLightCountZero = copyOf(message.trafficLightCountZero);
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder trafficLightCountZero(List<DITrafficLightCountZero> trafficLightCountZero) {
            this.trafficLightCountZero = checkForNulls(trafficLightCountZero);
            return this;
        }

        @Override
        public NaviGuideRouteInfo build() {
            return new NaviGuideRouteInfo(this);
        }
    }
}
