package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The part of a route that differs from the current one (route point indexes).
 */
public final class UniqueRoute extends Message {
    public static final Integer DEFAULT_STARTIDX = 0;
    public static final Integer DEFAULT_ENDIDX = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer startIdx;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer endIdx;

    public UniqueRoute(Integer startIdx, Integer endIdx) {
        this.startIdx = startIdx;
        this.endIdx = endIdx;
    }

    private UniqueRoute(Builder builder) {
        this(builder.startIdx, builder.endIdx);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UniqueRoute)) {
            return false;
        }
        UniqueRoute o = (UniqueRoute) other;
        return equals(startIdx, o.startIdx)
                && equals(endIdx, o.endIdx);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (startIdx != null ? startIdx.hashCode() : 0);
            result = result * 37 + (endIdx != null ? endIdx.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UniqueRoute> {
        public Integer startIdx;
        public Integer endIdx;

        public Builder() {
        }

        public Builder(UniqueRoute message) {
            super(message);
            if (message == null) {
                return;
            }
            this.startIdx = message.startIdx;
            this.endIdx = message.endIdx;
        }

        public Builder startIdx(Integer startIdx) {
            this.startIdx = startIdx;
            return this;
        }

        public Builder endIdx(Integer endIdx) {
            this.endIdx = endIdx;
            return this;
        }

        @Override
        public UniqueRoute build() {
            return new UniqueRoute(this);
        }
    }
}
