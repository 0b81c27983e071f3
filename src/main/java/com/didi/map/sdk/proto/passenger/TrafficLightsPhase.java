package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One phase of a traffic light's plan: its time window (minutes of the day), cycle, colour times and offset (seconds), and the length it influences.
 */
public final class TrafficLightsPhase extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer timeStart;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer timeEnd;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer cycle;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer greenTime;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer redTime;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer yellowTime;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer offset;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer influenceLength;

    public TrafficLightsPhase(Integer timeStart, Integer timeEnd, Integer cycle, Integer greenTime, Integer redTime, Integer yellowTime, Integer offset, Integer influenceLength) {
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.cycle = cycle;
        this.greenTime = greenTime;
        this.redTime = redTime;
        this.yellowTime = yellowTime;
        this.offset = offset;
        this.influenceLength = influenceLength;
    }

    private TrafficLightsPhase(Builder builder) {
        this(builder.timeStart, builder.timeEnd, builder.cycle, builder.greenTime, builder.redTime, builder.yellowTime, builder.offset, builder.influenceLength);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TrafficLightsPhase)) {
            return false;
        }
        TrafficLightsPhase o = (TrafficLightsPhase) other;
        return equals(timeStart, o.timeStart)
                && equals(timeEnd, o.timeEnd)
                && equals(cycle, o.cycle)
                && equals(greenTime, o.greenTime)
                && equals(redTime, o.redTime)
                && equals(yellowTime, o.yellowTime)
                && equals(offset, o.offset)
                && equals(influenceLength, o.influenceLength);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (timeStart != null ? timeStart.hashCode() : 0);
            result = result * 37 + (timeEnd != null ? timeEnd.hashCode() : 0);
            result = result * 37 + (cycle != null ? cycle.hashCode() : 0);
            result = result * 37 + (greenTime != null ? greenTime.hashCode() : 0);
            result = result * 37 + (redTime != null ? redTime.hashCode() : 0);
            result = result * 37 + (yellowTime != null ? yellowTime.hashCode() : 0);
            result = result * 37 + (offset != null ? offset.hashCode() : 0);
            result = result * 37 + (influenceLength != null ? influenceLength.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrafficLightsPhase> {
        public Integer timeStart;
        public Integer timeEnd;
        public Integer cycle;
        public Integer greenTime;
        public Integer redTime;
        public Integer yellowTime;
        public Integer offset;
        public Integer influenceLength;

        public Builder() {
        }

        public Builder(TrafficLightsPhase message) {
            super(message);
            if (message == null) {
                return;
            }
            this.timeStart = message.timeStart;
            this.timeEnd = message.timeEnd;
            this.cycle = message.cycle;
            this.greenTime = message.greenTime;
            this.redTime = message.redTime;
            this.yellowTime = message.yellowTime;
            this.offset = message.offset;
            this.influenceLength = message.influenceLength;
        }

        public Builder timeStart(Integer timeStart) {
            this.timeStart = timeStart;
            return this;
        }

        public Builder timeEnd(Integer timeEnd) {
            this.timeEnd = timeEnd;
            return this;
        }

        public Builder cycle(Integer cycle) {
            this.cycle = cycle;
            return this;
        }

        public Builder greenTime(Integer greenTime) {
            this.greenTime = greenTime;
            return this;
        }

        public Builder redTime(Integer redTime) {
            this.redTime = redTime;
            return this;
        }

        public Builder yellowTime(Integer yellowTime) {
            this.yellowTime = yellowTime;
            return this;
        }

        public Builder offset(Integer offset) {
            this.offset = offset;
            return this;
        }

        public Builder influenceLength(Integer influenceLength) {
            this.influenceLength = influenceLength;
            return this;
        }

        @Override
        public TrafficLightsPhase build() {
            return new TrafficLightsPhase(this);
        }
    }
}
