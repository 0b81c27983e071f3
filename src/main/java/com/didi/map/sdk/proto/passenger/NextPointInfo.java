package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The eta (seconds) and distance (meters) to the next point of the route.
 */
public final class NextPointInfo extends Message {
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_EDA = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer eda;

    public NextPointInfo(Integer eta, Integer eda) {
        this.eta = eta;
        this.eda = eda;
    }

    private NextPointInfo(Builder builder) {
        this(builder.eta, builder.eda);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NextPointInfo)) {
            return false;
        }
        NextPointInfo o = (NextPointInfo) other;
        return equals(eta, o.eta)
                && equals(eda, o.eda);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (eda != null ? eda.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<NextPointInfo> {
        public Integer eta;
        public Integer eda;

        public Builder() {
        }

        public Builder(NextPointInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.eta = message.eta;
            this.eda = message.eda;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder eda(Integer eda) {
            this.eda = eda;
            return this;
        }

        @Override
        public NextPointInfo build() {
            return new NextPointInfo(this);
        }
    }
}
