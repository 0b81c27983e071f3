/*
 * Wire protobuf message for one route segment: repeated DoublePoint geometry (tag 1), traffic
 * items (tag 2), label items (tag 3) and a DrawingType enum (tag 4). The constructor stores
 * immutable copies of the lists, the nested Builder collects fields mutably and build() freezes
 * them, and equals and hashCode use all four fields.
 */
package com.didi.map.synctrip.sdk.endservice.model;

import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.DrawingType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TrajRouteInter extends Message {

    /**
     * Shared empty lists and the Normal drawing type serve as defaults for unset fields.
     */
    public static final List<DoublePoint> DEFAULT_GEO = Collections.emptyList();
    public static final List<TrafficItem> DEFAULT_TRAFFIC = Collections.emptyList();
    public static final List<LabelItem> DEFAULT_LABEL = Collections.emptyList();
    public static final DrawingType DEFAULT_DTYPE = DrawingType.Normal;

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DoublePoint.class)
    public final List<DoublePoint> geo;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = LabelItem.class)
    public final List<LabelItem> label;

    @ProtoField(tag = 4, type = Message.Datatype.ENUM)
    public final DrawingType dtype;

    /**
     * Lists are copied into immutable ones, so later edits to the caller's lists do not reach this
     * message.
     */
    public TrajRouteInter(List<DoublePoint> geo, List<TrafficItem> traffic, List<LabelItem> label, DrawingType dtype) {
        this.geo = immutableCopyOf(geo);
        this.traffic = immutableCopyOf(traffic);
        this.label = immutableCopyOf(label);
        this.dtype = dtype;
    }

    private TrajRouteInter(Builder builder) {
        this(builder.geo, builder.traffic, builder.label, builder.dtype);
        // Lets the Wire Message base keep builder-held data such as unknown fields.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TrajRouteInter)) return false;
        TrajRouteInter o = (TrajRouteInter) other;
        return equals(geo, o.geo)
                && equals(traffic, o.traffic)
                && equals(label, o.label)
                && equals(dtype, o.dtype);
    }

    @Override
    public int hashCode() {
        // Lazily cached in the inherited hashCode field; a result of 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            int hash = 0;
            // Null lists add 1, the same as an empty list's hash; with three null or empty lists
            // and a null dtype the steps give 1, 38, 1407, then 52059.
            hash = hash * 37 + (geo != null ? geo.hashCode() : 1);
            hash = hash * 37 + (traffic != null ? traffic.hashCode() : 1);
            hash = hash * 37 + (label != null ? label.hashCode() : 1);
            hash = hash * 37 + (dtype != null ? dtype.hashCode() : 0);
            result = hash;
            hashCode = hash;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrajRouteInter> {
        public List<DoublePoint> geo;
        public List<TrafficItem> traffic;
        public List<LabelItem> label;
        public DrawingType dtype;

        public Builder() {
        }

        public Builder(TrajRouteInter message) {
            super(message);
            if (message == null) return;
            // Copies each list so editing the builder cannot alter the source message.
            this.geo = copyOf(message.geo);
            this.traffic = copyOf(message.traffic);
            this.label = copyOf(message.label);
            this.dtype = message.dtype;
        }

        public Builder geo(List<DoublePoint> geo) {
            // checkForNulls rejects a list holding a null element before it is stored.
            this.geo = checkForNulls(geo);
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = checkForNulls(traffic);
            return this;
        }

        public Builder label(List<LabelItem> label) {
            this.label = checkForNulls(label);
            return this;
        }

        public Builder dtype(DrawingType dtype) {
            this.dtype = dtype;
            return this;
        }

        @Override
        public TrajRouteInter build() {
            // Each call creates a new immutable message, so the builder can be reused.
            return new TrajRouteInter(this);
        }
    }

}
