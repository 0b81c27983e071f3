/*
 * Immutable Wire protobuf message wrapping one repeated list of DoublePoint values. It is built
 * through a Builder whose build() passes the list to the public constructor and then copies
 * unknown fields.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class EstimatePriceRouteGeos extends Message {

    @ProtoField(label = Message.Label.REPEATED, tag = 1, messageType = DoublePoint.class)
    public final List<DoublePoint> geo;

    @SuppressWarnings("unchecked")
    public static final List<DoublePoint> DEFAULT_GEO = Collections.emptyList();

    public EstimatePriceRouteGeos(List<DoublePoint> geo) {
        this.geo = immutableCopyOf(geo);
    }

    private EstimatePriceRouteGeos(Builder builder) {
        this(builder.geo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EstimatePriceRouteGeos)) return false;
        EstimatePriceRouteGeos o2 = (EstimatePriceRouteGeos) o;
        // Lists compare element by element in order, so the same points in a different order make
        // two messages unequal.
        return equals(geo, o2.geo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list hashes to 1, the same value an empty List gives. Because 1 is nonzero,
            // the result is cached after the first call.
            result = geo != null ? geo.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EstimatePriceRouteGeos> {

        public List<DoublePoint> geo;

        public Builder() {
        }

        public Builder(EstimatePriceRouteGeos message) {
            super(message);
            if (message == null) return;
            this.geo = copyOf(message.geo);
        }

        public Builder geo(List<DoublePoint> geo) {
            this.geo = checkForNulls(geo);
            return this;
        }

        @Override
        public EstimatePriceRouteGeos build() {
            return new EstimatePriceRouteGeos(this);
        }
    }
}
