package com.didi.map.synctrip.sdk.endservice.model;

import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The drivers' trajectories of a finished order, one diff-coded point list per driver.
 */
public final class OrderTrajResponse extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<DiffGeoPoints> DEFAULT_TRAJS = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DiffGeoPoints.class)
    public final List<DiffGeoPoints> trajs;

    public OrderTrajResponse(List<DiffGeoPoints> trajs) {
        this.trajs = immutableCopyOf(trajs);
    }

    private OrderTrajResponse(Builder builder) {
        this(builder.trajs);
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OrderTrajResponse)) return false;
        return equals(trajs, ((OrderTrajResponse) other).trajs);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        return result != 0 ? result : (hashCode = trajs != null ? trajs.hashCode() : 1);
    }

    public static final class Builder extends Message.Builder<OrderTrajResponse> {

        public List<DiffGeoPoints> trajs;

        public Builder() {
        }

        public Builder(OrderTrajResponse message) {
            super(message);
            if (message == null) {
                return;
            }
            this.trajs = copyOf(message.trajs);
        }

        public final Builder trajs(List<DiffGeoPoints> trajs) {
            this.trajs = checkForNulls(trajs);
            return this;
        }

        @Override
        public final OrderTrajResponse build() {
            return new OrderTrajResponse(this);
        }
    }
}
