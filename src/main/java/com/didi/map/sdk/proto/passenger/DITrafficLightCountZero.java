package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A traffic light whose count-down reached zero.
 */
public final class DITrafficLightCountZero extends Message {

    @ProtoField(tag = 1)
    public final RouteGuidanceMapPoint targetPos;

    @ProtoField(tag = 2)
    public final TrafficLightInfo trafficLightInfo;

    public DITrafficLightCountZero(RouteGuidanceMapPoint targetPos, TrafficLightInfo trafficLightInfo) {
        this.targetPos = targetPos;
        this.trafficLightInfo = trafficLightInfo;
    }

    private DITrafficLightCountZero(Builder builder) {
        this(builder.targetPos, builder.trafficLightInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DITrafficLightCountZero)) {
            return false;
        }
        DITrafficLightCountZero o = (DITrafficLightCountZero) other;
        return equals(targetPos, o.targetPos)
                && equals(trafficLightInfo, o.trafficLightInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (targetPos != null ? targetPos.hashCode() : 0);
            result = result * 37 + (trafficLightInfo != null ? trafficLightInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DITrafficLightCountZero> {
        public RouteGuidanceMapPoint targetPos;
        public TrafficLightInfo trafficLightInfo;

        public Builder() {
        }

        public Builder(DITrafficLightCountZero message) {
            super(message);
            if (message == null) {
                return;
            }
            this.targetPos = message.targetPos;
            this.trafficLightInfo = message.trafficLightInfo;
        }

        public Builder targetPos(RouteGuidanceMapPoint targetPos) {
            this.targetPos = targetPos;
            return this;
        }

        public Builder trafficLightInfo(TrafficLightInfo trafficLightInfo) {
            this.trafficLightInfo = trafficLightInfo;
            return this;
        }

        @Override
        public DITrafficLightCountZero build() {
            return new DITrafficLightCountZero(this);
        }
    }
}
