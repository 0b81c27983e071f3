package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A traffic light on the route.
 */
public final class TrafficLighInfo extends Message {
    public static final Integer DEFAULT_COORIDX = 0;

    @ProtoField(tag = 1)
    public final DoublePoint point;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer coorIdx;

    public TrafficLighInfo(DoublePoint point, Integer coorIdx) {
        this.point = point;
        this.coorIdx = coorIdx;
    }

    private TrafficLighInfo(Builder builder) {
        this(builder.point, builder.coorIdx);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TrafficLighInfo)) {
            return false;
        }
        TrafficLighInfo o = (TrafficLighInfo) other;
        return equals(point, o.point)
                && equals(coorIdx, o.coorIdx);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (point != null ? point.hashCode() : 0);
            result = result * 37 + (coorIdx != null ? coorIdx.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrafficLighInfo> {
        public DoublePoint point;
        public Integer coorIdx;

        public Builder() {
        }

        public Builder(TrafficLighInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.point = message.point;
            this.coorIdx = message.coorIdx;
        }

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        public Builder coorIdx(Integer coorIdx) {
            this.coorIdx = coorIdx;
            return this;
        }

        @Override
        public TrafficLighInfo build() {
            return new TrafficLighInfo(this);
        }
    }
}
