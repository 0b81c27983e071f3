package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * The routes of a price estimate.
 */
public final class EstimateInfo extends Message {
    public static final List<EstimatedPriceRoute> DEFAULT_ROUTE = Collections.emptyList();

    @ProtoField(tag = 1, messageType = EstimatedPriceRoute.class, label = Message.Label.REPEATED)
    public final List<EstimatedPriceRoute> route;

    public EstimateInfo(List<EstimatedPriceRoute> route) {
        this.route = immutableCopyOf(route);
    }

    private EstimateInfo(Builder builder) {
        this(builder.route);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EstimateInfo)) {
            return false;
        }
        EstimateInfo o = (EstimateInfo) other;
        return equals(route, o.route);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (route != null ? route.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EstimateInfo> {
        public List<EstimatedPriceRoute> route;

        public Builder() {
        }

        public Builder(EstimateInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.route = copyOf(message.route);
        }

        public Builder route(List<EstimatedPriceRoute> route) {
            this.route = checkForNulls(route);
            return this;
        }

        @Override
        public EstimateInfo build() {
            return new EstimateInfo(this);
        }
    }
}
