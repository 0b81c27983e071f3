package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * A route of a price estimate.
 */
public final class EstimatedPriceRoute extends Message {
    public static final Long DEFAULT_ROUTEID = 0L;
    public static final String DEFAULT_RBTRACEID = "";
    public static final List<DoublePoint> DEFAULT_GEO = Collections.emptyList();
    public static final Boolean DEFAULT_ISSELECTABLE = false;
    public static final List<LabelItem> DEFAULT_LABEL = Collections.emptyList();
    public static final List<TrafficItem> DEFAULT_TRAFFIC = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long routeID;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String rbTraceId;

    @ProtoField(tag = 3, messageType = DoublePoint.class, label = Message.Label.REPEATED)
    public final List<DoublePoint> geo;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean isSelectable;

    @ProtoField(tag = 5, messageType = LabelItem.class, label = Message.Label.REPEATED)
    public final List<LabelItem> label;

    @ProtoField(tag = 6, messageType = TrafficItem.class, label = Message.Label.REPEATED)
    public final List<TrafficItem> traffic;

    public EstimatedPriceRoute(Long routeID, String rbTraceId, List<DoublePoint> geo, Boolean isSelectable, List<LabelItem> label, List<TrafficItem> traffic) {
        this.routeID = routeID;
        this.rbTraceId = rbTraceId;
        this.geo = immutableCopyOf(geo);
        this.isSelectable = isSelectable;
        this.label = immutableCopyOf(label);
        this.traffic = immutableCopyOf(traffic);
    }

    private EstimatedPriceRoute(Builder builder) {
        this(builder.routeID, builder.rbTraceId, builder.geo, builder.isSelectable, builder.label, builder.traffic);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EstimatedPriceRoute)) {
            return false;
        }
        EstimatedPriceRoute o = (EstimatedPriceRoute) other;
        return equals(routeID, o.routeID)
                && equals(rbTraceId, o.rbTraceId)
                && equals(geo, o.geo)
                && equals(isSelectable, o.isSelectable)
                && equals(label, o.label)
                && equals(traffic, o.traffic);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (routeID != null ? routeID.hashCode() : 0);
            result = result * 37 + (rbTraceId != null ? rbTraceId.hashCode() : 0);
            result = result * 37 + (geo != null ? geo.hashCode() : 1);
            result = result * 37 + (isSelectable != null ? isSelectable.hashCode() : 0);
            result = result * 37 + (label != null ? label.hashCode() : 1);
            result = result * 37 + (traffic != null ? traffic.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EstimatedPriceRoute> {
        public Long routeID;
        public String rbTraceId;
        public List<DoublePoint> geo;
        public Boolean isSelectable;
        public List<LabelItem> label;
        public List<TrafficItem> traffic;

        public Builder() {
        }

        public Builder(EstimatedPriceRoute message) {
            super(message);
            if (message == null) {
                return;
            }
            this.routeID = message.routeID;
            this.rbTraceId = message.rbTraceId;
            this.geo = copyOf(message.geo);
            this.isSelectable = message.isSelectable;
            this.label = copyOf(message.label);
            this.traffic = copyOf(message.traffic);
        }

        public Builder routeID(Long routeID) {
            this.routeID = routeID;
            return this;
        }

        public Builder rbTraceId(String rbTraceId) {
            this.rbTraceId = rbTraceId;
            return this;
        }

        public Builder geo(List<DoublePoint> geo) {
            this.geo = checkForNulls(geo);
            return this;
        }

        public Builder isSelectable(Boolean isSelectable) {
            this.isSelectable = isSelectable;
            return this;
        }

        public Builder label(List<LabelItem> label) {
            this.label = checkForNulls(label);
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = checkForNulls(traffic);
            return this;
        }

        @Override
        public EstimatedPriceRoute build() {
            return new EstimatedPriceRoute(this);
        }
    }
}
