package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * A shape of points.
 */
public final class Shape extends Message {
    public static final List<EventPoint> DEFAULT_POINTS = Collections.emptyList();

    @ProtoField(tag = 1, messageType = EventPoint.class, label = Message.Label.REPEATED)
    public final List<EventPoint> points;

    public Shape(List<EventPoint> points) {
        this.points = immutableCopyOf(points);
    }

    private Shape(Builder builder) {
        this(builder.points);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Shape)) {
            return false;
        }
        Shape o = (Shape) other;
        return equals(points, o.points);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (points != null ? points.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Shape> {
        public List<EventPoint> points;

        public Builder() {
        }

        public Builder(Shape message) {
            super(message);
            if (message == null) {
                return;
            }
            this.points = copyOf(message.points);
        }

        public Builder points(List<EventPoint> points) {
            this.points = checkForNulls(points);
            return this;
        }

        @Override
        public Shape build() {
            return new Shape(this);
        }
    }
}
