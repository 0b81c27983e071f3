package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Where on the route an event is: route point index, offset past it, and road.
 */
public final class EventRoutePoint extends Message {
    public static final Integer DEFAULT_COORIDX = 0;
    public static final Integer DEFAULT_SHAPEOFFSET = 0;
    public static final String DEFAULT_ROADNAME = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer coorIdx;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer shapeOffset;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String roadName;

    public EventRoutePoint(Integer coorIdx, Integer shapeOffset, String roadName) {
        this.coorIdx = coorIdx;
        this.shapeOffset = shapeOffset;
        this.roadName = roadName;
    }

    private EventRoutePoint(Builder builder) {
        this(builder.coorIdx, builder.shapeOffset, builder.roadName);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EventRoutePoint)) {
            return false;
        }
        EventRoutePoint o = (EventRoutePoint) other;
        return equals(coorIdx, o.coorIdx)
                && equals(shapeOffset, o.shapeOffset)
                && equals(roadName, o.roadName);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (coorIdx != null ? coorIdx.hashCode() : 0);
            result = result * 37 + (shapeOffset != null ? shapeOffset.hashCode() : 0);
            result = result * 37 + (roadName != null ? roadName.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EventRoutePoint> {
        public Integer coorIdx;
        public Integer shapeOffset;
        public String roadName;

        public Builder() {
        }

        public Builder(EventRoutePoint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.coorIdx = message.coorIdx;
            this.shapeOffset = message.shapeOffset;
            this.roadName = message.roadName;
        }

        public Builder coorIdx(Integer coorIdx) {
            this.coorIdx = coorIdx;
            return this;
        }

        public Builder shapeOffset(Integer shapeOffset) {
            this.shapeOffset = shapeOffset;
            return this;
        }

        public Builder roadName(String roadName) {
            this.roadName = roadName;
            return this;
        }

        @Override
        public EventRoutePoint build() {
            return new EventRoutePoint(this);
        }
    }
}
