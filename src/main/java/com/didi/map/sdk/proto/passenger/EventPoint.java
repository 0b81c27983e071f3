package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point in the map engine's coordinates.
 */
public final class EventPoint extends Message {
    public static final Double DEFAULT_X = 0.0d;
    public static final Double DEFAULT_Y = 0.0d;

    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double x;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double y;

    public EventPoint(Double x, Double y) {
        this.x = x;
        this.y = y;
    }

    private EventPoint(Builder builder) {
        this(builder.x, builder.y);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EventPoint)) {
            return false;
        }
        EventPoint o = (EventPoint) other;
        return equals(x, o.x)
                && equals(y, o.y);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (x != null ? x.hashCode() : 0);
            result = result * 37 + (y != null ? y.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EventPoint> {
        public Double x;
        public Double y;

        public Builder() {
        }

        public Builder(EventPoint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.x = message.x;
            this.y = message.y;
        }

        public Builder x(Double x) {
            this.x = x;
            return this;
        }

        public Builder y(Double y) {
            this.y = y;
            return this;
        }

        @Override
        public EventPoint build() {
            return new EventPoint(this);
        }
    }
}
