package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * Facts of a route: tolls (yuan), traffic lights, toll gates.
 */
public final class RouteFeature extends Message {
    public static final Long DEFAULT_MOTORWAYCHARGE = 0L;
    public static final Long DEFAULT_TRAFFICLIGHTNUM = 0L;
    public static final List<TrafficLighInfo> DEFAULT_TRAFFICLIGHTS = Collections.emptyList();
    public static final List<TollGateInfo> DEFAULT_TOLLGATES = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long motorwayCharge;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long trafficLightNum;

    @ProtoField(tag = 3, messageType = TrafficLighInfo.class, label = Message.Label.REPEATED)
    public final List<TrafficLighInfo> trafficLights;

    @ProtoField(tag = 4, messageType = TollGateInfo.class, label = Message.Label.REPEATED)
    public final List<TollGateInfo> tollGates;

    public RouteFeature(Long motorwayCharge, Long trafficLightNum, List<TrafficLighInfo> trafficLights, List<TollGateInfo> tollGates) {
        this.motorwayCharge = motorwayCharge;
        this.trafficLightNum = trafficLightNum;
        this.trafficLights = immutableCopyOf(trafficLights);
        this.tollGates = immutableCopyOf(tollGates);
    }

    private RouteFeature(Builder builder) {
        this(builder.motorwayCharge, builder.trafficLightNum, builder.trafficLights, builder.tollGates);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteFeature)) {
            return false;
        }
        RouteFeature o = (RouteFeature) other;
        return equals(motorwayCharge, o.motorwayCharge)
                && equals(trafficLightNum, o.trafficLightNum)
                && equals(trafficLights, o.trafficLights)
                && equals(tollGates, o.tollGates);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (motorwayCharge != null ? motorwayCharge.hashCode() : 0);
            result = result * 37 + (trafficLightNum != null ? trafficLightNum.hashCode() : 0);
            result = result * 37 + (trafficLights != null ? trafficLights.hashCode() : 1);
            result = result * 37 + (tollGates != null ? tollGates.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RouteFeature> {
        public Long motorwayCharge;
        public Long trafficLightNum;
        public List<TrafficLighInfo> trafficLights;
        public List<TollGateInfo> tollGates;

        public Builder() {
        }

        public Builder(RouteFeature message) {
            super(message);
            if (message == null) {
                return;
            }
            this.motorwayCharge = message.motorwayCharge;
            this.trafficLightNum = message.trafficLightNum;
            this.trafficLights = copyOf(message.trafficLights);
            this.tollGates = copyOf(message.tollGates);
        }

        public Builder motorwayCharge(Long motorwayCharge) {
            this.motorwayCharge = motorwayCharge;
            return this;
        }

        public Builder trafficLightNum(Long trafficLightNum) {
            this.trafficLightNum = trafficLightNum;
            return this;
        }

        public Builder trafficLights(List<TrafficLighInfo> trafficLights) {
            this.trafficLights = checkForNulls(trafficLights);
            return this;
        }

        public Builder tollGates(List<TollGateInfo> tollGates) {
            this.tollGates = checkForNulls(tollGates);
            return this;
        }

        @Override
        public RouteFeature build() {
            return new RouteFeature(this);
        }
    }
}
