package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * How an avoid area is drawn (fill and stroke).
 */
public final class AvoidShowInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String fill_color;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String stroke_color;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer stroke_width;

    public AvoidShowInfo(String fill_color, String stroke_color, Integer stroke_width) {
        this.fill_color = fill_color;
        this.stroke_color = stroke_color;
        this.stroke_width = stroke_width;
    }

    private AvoidShowInfo(Builder builder) {
        this(builder.fill_color, builder.stroke_color, builder.stroke_width);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AvoidShowInfo)) {
            return false;
        }
        AvoidShowInfo o = (AvoidShowInfo) other;
        return equals(fill_color, o.fill_color)
                && equals(stroke_color, o.stroke_color)
                && equals(stroke_width, o.stroke_width);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (fill_color != null ? fill_color.hashCode() : 0);
            result = result * 37 + (stroke_color != null ? stroke_color.hashCode() : 0);
            result = result * 37 + (stroke_width != null ? stroke_width.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<AvoidShowInfo> {
        public String fill_color;
        public String stroke_color;
        public Integer stroke_width;

        public Builder() {
        }

        public Builder(AvoidShowInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.fill_color = message.fill_color;
            this.stroke_color = message.stroke_color;
            this.stroke_width = message.stroke_width;
        }

        public Builder fill_color(String fill_color) {
            this.fill_color = fill_color;
            return this;
        }

        public Builder stroke_color(String stroke_color) {
            this.stroke_color = stroke_color;
            return this;
        }

        public Builder stroke_width(Integer stroke_width) {
            this.stroke_width = stroke_width;
            return this;
        }

        @Override
        public AvoidShowInfo build() {
            return new AvoidShowInfo(this);
        }
    }
}
