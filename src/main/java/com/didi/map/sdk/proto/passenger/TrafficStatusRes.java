package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;
import okio.ByteString;

/**
 * The traffic of a trip's route.
 */
public final class TrafficStatusRes extends Message {
    public static final Integer DEFAULT_RET = 0;
    public static final List<TrafficItem> DEFAULT_TRAFFIC = Collections.emptyList();
    public static final List<NaviTrafficSegment> DEFAULT_TRAFFIC_SEGMENTS = Collections.emptyList();
    public static final ByteString DEFAULT_EVENT = ByteString.EMPTY;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, messageType = TrafficItem.class, label = Message.Label.REPEATED)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 3, messageType = NaviTrafficSegment.class, label = Message.Label.REPEATED)
    public final List<NaviTrafficSegment> traffic_segments;

    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString event;

    public TrafficStatusRes(Integer ret, List<TrafficItem> traffic, List<NaviTrafficSegment> traffic_segments, ByteString event) {
        this.ret = ret;
        this.traffic = immutableCopyOf(traffic);
        this.traffic_segments = immutableCopyOf(traffic_segments);
        this.event = event;
    }

    private TrafficStatusRes(Builder builder) {
        this(builder.ret, builder.traffic, builder.traffic_segments, builder.event);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TrafficStatusRes)) {
            return false;
        }
        TrafficStatusRes o = (TrafficStatusRes) other;
        return equals(ret, o.ret)
                && equals(traffic, o.traffic)
                && equals(traffic_segments, o.traffic_segments)
                && equals(event, o.event);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (traffic != null ? traffic.hashCode() : 1);
            result = result * 37 + (traffic_segments != null ? traffic_segments.hashCode() : 1);
            result = result * 37 + (event != null ? event.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrafficStatusRes> {
        public Integer ret;
        public List<TrafficItem> traffic;
        public List<NaviTrafficSegment> traffic_segments;
        public ByteString event;

        public Builder() {
        }

        public Builder(TrafficStatusRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.traffic = copyOf(message.traffic);
            this.traffic_segments = copyOf(message.traffic_segments);
            this.event = message.event;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = checkForNulls(traffic);
            return this;
        }

        public Builder traffic_segments(List<NaviTrafficSegment> traffic_segments) {
            this.traffic_segments = checkForNulls(traffic_segments);
            return this;
        }

        public Builder event(ByteString event) {
            this.event = event;
            return this;
        }

        @Override
        public TrafficStatusRes build() {
            return new TrafficStatusRes(this);
        }
    }
}
