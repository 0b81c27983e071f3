package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Where an interpretation stands on the route: point index, position and road name.
 */
public final class InterpretationSite extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer idx;

    @ProtoField(tag = 2)
    public final DoublePoint point;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String roadName;

    public InterpretationSite(Integer idx, DoublePoint point, String roadName) {
        this.idx = idx;
        this.point = point;
        this.roadName = roadName;
    }

    private InterpretationSite(Builder builder) {
        this(builder.idx, builder.point, builder.roadName);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InterpretationSite)) {
            return false;
        }
        InterpretationSite o = (InterpretationSite) other;
        return equals(idx, o.idx)
                && equals(point, o.point)
                && equals(roadName, o.roadName);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (idx != null ? idx.hashCode() : 0);
            result = result * 37 + (point != null ? point.hashCode() : 0);
            result = result * 37 + (roadName != null ? roadName.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<InterpretationSite> {
        public Integer idx;
        public DoublePoint point;
        public String roadName;

        public Builder() {
        }

        public Builder(InterpretationSite message) {
            super(message);
            if (message == null) {
                return;
            }
            this.idx = message.idx;
            this.point = message.point;
            this.roadName = message.roadName;
        }

        public Builder idx(Integer idx) {
            this.idx = idx;
            return this;
        }

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        public Builder roadName(String roadName) {
            this.roadName = roadName;
            return this;
        }

        @Override
        public InterpretationSite build() {
            return new InterpretationSite(this);
        }
    }
}
