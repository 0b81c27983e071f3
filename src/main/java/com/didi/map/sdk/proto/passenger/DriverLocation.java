package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Where the driver is and which way the car points.
 */
public final class DriverLocation extends Message {
    public static final Integer DEFAULT_DIRECTION = 0;

    @ProtoField(tag = 1)
    public final DoublePoint point;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer direction;

    public DriverLocation(DoublePoint point, Integer direction) {
        this.point = point;
        this.direction = direction;
    }

    private DriverLocation(Builder builder) {
        this(builder.point, builder.direction);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DriverLocation)) {
            return false;
        }
        DriverLocation o = (DriverLocation) other;
        return equals(point, o.point)
                && equals(direction, o.direction);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (point != null ? point.hashCode() : 0);
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverLocation> {
        public DoublePoint point;
        public Integer direction;

        public Builder() {
        }

        public Builder(DriverLocation message) {
            super(message);
            if (message == null) {
                return;
            }
            this.point = message.point;
            this.direction = message.direction;
        }

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        @Override
        public DriverLocation build() {
            return new DriverLocation(this);
        }
    }
}
