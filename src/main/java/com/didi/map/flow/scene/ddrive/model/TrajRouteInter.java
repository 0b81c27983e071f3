/*
 * Holds one route trajectory as a protobuf message built on the Wire library's Message base. It
 * carries repeated geo points, traffic items and labels plus a drawing type, under field tags 1 to
 * 4. Instances come either from the public constructor or from the nested Builder, whose build()
 * passes itself to the private constructor. equals and hashCode cover all four fields.
 */
package com.didi.map.flow.scene.ddrive.model;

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
     * Declared defaults, empty lists and DrawingType.Normal; the constructor does not put them in
     * place of null arguments.
     */
    public static final List<DoublePoint> DEFAULT_GEO = Collections.emptyList();
    public static final List<TrafficItem> DEFAULT_TRAFFIC = Collections.emptyList();
    public static final List<LabelItem> DEFAULT_LABEL = Collections.emptyList();
    public static final DrawingType DEFAULT_DTYPE = DrawingType.Normal;

    @ProtoField(tag = 1, label = Label.REPEATED, messageType = DoublePoint.class)
    public final List<DoublePoint> geo;

    @ProtoField(tag = 2, label = Label.REPEATED, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 3, label = Label.REPEATED, messageType = LabelItem.class)
    public final List<LabelItem> label;

    @ProtoField(tag = 4, type = Datatype.ENUM)
    public final DrawingType dtype;

    /**
     * The list arguments pass through immutableCopyOf, so later edits to the caller's lists do not
     * reach the message; dtype is stored as given.
     */
    public TrajRouteInter(List<DoublePoint> geo, List<TrafficItem> traffic, List<LabelItem> label, DrawingType dtype) {
        this.geo = immutableCopyOf(geo);
        this.traffic = immutableCopyOf(traffic);
        this.label = immutableCopyOf(label);
        this.dtype = dtype;

    }

    /**
     * After the fields are set, setBuilder hands the builder to the Message base.
     */
    private TrajRouteInter(TrajRouteInter.Builder builder) {
        this(builder.geo, builder.traffic, builder.label, builder.dtype);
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
        // Caches its result in Message's hashCode field, where 0 means not yet computed. A null
        // list counts as 1 and a null dtype as 0, so all-null fields give ((1*37+1)*37+1)*37+0 =
        // 52059. A result that is truly 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = geo != null ? geo.hashCode() : 1;
            result = result * 37 + (traffic != null ? traffic.hashCode() : 1);
            result = result * 37 + (label != null ? label.hashCode() : 1);
            result = result * 37 + (dtype != null ? dtype.hashCode() : 0);
            hashCode = result;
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

        /**
         * A null message leaves every field null. Otherwise each list is copied with copyOf, so
         * edits made through the builder do not touch the message.
         */
        public Builder(TrajRouteInter message) {
            super(message);
            if (message == null) return;
            this.geo = copyOf(message.geo);
            this.traffic = copyOf(message.traffic);
            this.label = copyOf(message.label);
            this.dtype = message.dtype;
        }

        /**
         * checkForNulls rejects a list that holds null elements before it is stored.
         */
        public TrajRouteInter.Builder geo(List<DoublePoint> geo) {
            this.geo = checkForNulls(geo);
            return this;
        }

        public TrajRouteInter.Builder traffic(List<TrafficItem> traffic) {
            this.traffic = checkForNulls(traffic);
            return this;
        }

        public TrajRouteInter.Builder label(List<LabelItem> label) {
            this.label = checkForNulls(label);
            return this;
        }

        public TrajRouteInter.Builder dtype(DrawingType dtype) {
            this.dtype = dtype;
            return this;
        }

        @Override
        public TrajRouteInter build() {
            return new TrajRouteInter(this);
        }
    }

}
