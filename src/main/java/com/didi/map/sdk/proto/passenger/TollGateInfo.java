package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A toll gate on the route.
 */
public final class TollGateInfo extends Message {

    @ProtoField(tag = 1)
    public final DoublePoint point;

    public TollGateInfo(DoublePoint point) {
        this.point = point;
    }

    private TollGateInfo(Builder builder) {
        this(builder.point);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TollGateInfo)) {
            return false;
        }
        TollGateInfo o = (TollGateInfo) other;
        return equals(point, o.point);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (point != null ? point.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TollGateInfo> {
        public DoublePoint point;

        public Builder() {
        }

        public Builder(TollGateInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.point = message.point;
        }

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        @Override
        public TollGateInfo build() {
            return new TollGateInfo(this);
        }
    }
}
