package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * The shape of an event on the road.
 */
public final class EcoExtInfo extends Message {
    public static final Integer DEFAULT_SHAPE_TYPE = 0;
    public static final Integer DEFAULT_SHOW_LEVEL = 0;
    public static final Integer DEFAULT_WEIGHT = 0;
    public static final Integer DEFAULT_ACCESS_TYPE = 0;
    public static final List<Shape> DEFAULT_SHAPE = Collections.emptyList();
    public static final List<Integer> DEFAULT_ROAD_GRADE = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer shape_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer show_level;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer weight;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer access_type;

    @ProtoField(tag = 5, messageType = Shape.class, label = Message.Label.REPEATED)
    public final List<Shape> shape;

    @ProtoField(tag = 6, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final List<Integer> road_grade;

    public EcoExtInfo(Integer shape_type, Integer show_level, Integer weight, Integer access_type, List<Shape> shape, List<Integer> road_grade) {
        this.shape_type = shape_type;
        this.show_level = show_level;
        this.weight = weight;
        this.access_type = access_type;
        this.shape = immutableCopyOf(shape);
        this.road_grade = immutableCopyOf(road_grade);
    }

    private EcoExtInfo(Builder builder) {
        this(builder.shape_type, builder.show_level, builder.weight, builder.access_type, builder.shape, builder.road_grade);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EcoExtInfo)) {
            return false;
        }
        EcoExtInfo o = (EcoExtInfo) other;
        return equals(shape_type, o.shape_type)
                && equals(show_level, o.show_level)
                && equals(weight, o.weight)
                && equals(access_type, o.access_type)
                && equals(shape, o.shape)
                && equals(road_grade, o.road_grade);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (shape_type != null ? shape_type.hashCode() : 0);
            result = result * 37 + (show_level != null ? show_level.hashCode() : 0);
            result = result * 37 + (weight != null ? weight.hashCode() : 0);
            result = result * 37 + (access_type != null ? access_type.hashCode() : 0);
            result = result * 37 + (shape != null ? shape.hashCode() : 1);
            result = result * 37 + (road_grade != null ? road_grade.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EcoExtInfo> {
        public Integer shape_type;
        public Integer show_level;
        public Integer weight;
        public Integer access_type;
        public List<Shape> shape;
        public List<Integer> road_grade;

        public Builder() {
        }

        public Builder(EcoExtInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.shape_type = message.shape_type;
            this.show_level = message.show_level;
            this.weight = message.weight;
            this.access_type = message.access_type;
            this.shape = copyOf(message.shape);
            this.road_grade = copyOf(message.road_grade);
        }

        public Builder shape_type(Integer shape_type) {
            this.shape_type = shape_type;
            return this;
        }

        public Builder show_level(Integer show_level) {
            this.show_level = show_level;
            return this;
        }

        public Builder weight(Integer weight) {
            this.weight = weight;
            return this;
        }

        public Builder access_type(Integer access_type) {
            this.access_type = access_type;
            return this;
        }

        public Builder shape(List<Shape> shape) {
            this.shape = checkForNulls(shape);
            return this;
        }

        public Builder road_grade(List<Integer> road_grade) {
            this.road_grade = checkForNulls(road_grade);
            return this;
        }

        @Override
        public EcoExtInfo build() {
            return new EcoExtInfo(this);
        }
    }
}
