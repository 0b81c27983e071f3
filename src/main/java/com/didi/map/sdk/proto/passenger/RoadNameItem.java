package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A road name over the route points from startIndex to endIndex.
 */
public final class RoadNameItem extends Message {
    public static final Integer DEFAULT_STARTINDEX = 0;
    public static final Integer DEFAULT_ENDINDEX = 0;
    public static final String DEFAULT_ROADNAME = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer startIndex;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer endIndex;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String roadName;

    public RoadNameItem(Integer startIndex, Integer endIndex, String roadName) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.roadName = roadName;
    }

    private RoadNameItem(Builder builder) {
        this(builder.startIndex, builder.endIndex, builder.roadName);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RoadNameItem)) {
            return false;
        }
        RoadNameItem o = (RoadNameItem) other;
        return equals(startIndex, o.startIndex)
                && equals(endIndex, o.endIndex)
                && equals(roadName, o.roadName);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (startIndex != null ? startIndex.hashCode() : 0);
            result = result * 37 + (endIndex != null ? endIndex.hashCode() : 0);
            result = result * 37 + (roadName != null ? roadName.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RoadNameItem> {
        public Integer startIndex;
        public Integer endIndex;
        public String roadName;

        public Builder() {
        }

        public Builder(RoadNameItem message) {
            super(message);
            if (message == null) {
                return;
            }
            this.startIndex = message.startIndex;
            this.endIndex = message.endIndex;
            this.roadName = message.roadName;
        }

        public Builder startIndex(Integer startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public Builder endIndex(Integer endIndex) {
            this.endIndex = endIndex;
            return this;
        }

        public Builder roadName(String roadName) {
            this.roadName = roadName;
            return this;
        }

        @Override
        public RoadNameItem build() {
            return new RoadNameItem(this);
        }
    }
}
