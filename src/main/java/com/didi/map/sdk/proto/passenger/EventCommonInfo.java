package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * What every traffic event interpretation has.
 */
public final class EventCommonInfo extends Message {
    public static final Long DEFAULT_EVENT_ID = 0L;
    public static final Integer DEFAULT_EVENT_TYPE = 0;
    public static final Integer DEFAULT_ICON_ANGLE = 0;
    public static final List<EventPoint> DEFAULT_SHOW_POINT = Collections.emptyList();
    public static final Integer DEFAULT_TYPE_STATUS = 0;
    public static final Integer DEFAULT_SUB_TYPE_STATUS = 0;
    public static final String DEFAULT_THUMBNAIL_URL = "";
    public static final String DEFAULT_V_THUMBNAIL_URL = "";
    public static final List<BubbleTextDesc> DEFAULT_BUBBLE_TEXT_DESC = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long event_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer event_type;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer icon_angle;

    @ProtoField(tag = 4)
    public final EventRoutePoint route_point;

    @ProtoField(tag = 5, messageType = EventPoint.class, label = Message.Label.REPEATED)
    public final List<EventPoint> show_point;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer type_status;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer sub_type_status;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String thumbnail_url;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String v_thumbnail_url;

    @ProtoField(tag = 10, messageType = BubbleTextDesc.class, label = Message.Label.REPEATED)
    public final List<BubbleTextDesc> bubble_text_desc;

    public EventCommonInfo(Long event_id, Integer event_type, Integer icon_angle, EventRoutePoint route_point, List<EventPoint> show_point, Integer type_status, Integer sub_type_status, String thumbnail_url, String v_thumbnail_url, List<BubbleTextDesc> bubble_text_desc) {
        this.event_id = event_id;
        this.event_type = event_type;
        this.icon_angle = icon_angle;
        this.route_point = route_point;
        this.show_point = immutableCopyOf(show_point);
        this.type_status = type_status;
        this.sub_type_status = sub_type_status;
        this.thumbnail_url = thumbnail_url;
        this.v_thumbnail_url = v_thumbnail_url;
        this.bubble_text_desc = immutableCopyOf(bubble_text_desc);
    }

    private EventCommonInfo(Builder builder) {
        this(builder.event_id, builder.event_type, builder.icon_angle, builder.route_point, builder.show_point, builder.type_status, builder.sub_type_status, builder.thumbnail_url, builder.v_thumbnail_url, builder.bubble_text_desc);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EventCommonInfo)) {
            return false;
        }
        EventCommonInfo o = (EventCommonInfo) other;
        return equals(event_id, o.event_id)
                && equals(event_type, o.event_type)
                && equals(icon_angle, o.icon_angle)
                && equals(route_point, o.route_point)
                && equals(show_point, o.show_point)
                && equals(type_status, o.type_status)
                && equals(sub_type_status, o.sub_type_status)
                && equals(thumbnail_url, o.thumbnail_url)
                && equals(v_thumbnail_url, o.v_thumbnail_url)
                && equals(bubble_text_desc, o.bubble_text_desc);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (event_id != null ? event_id.hashCode() : 0);
            result = result * 37 + (event_type != null ? event_type.hashCode() : 0);
            result = result * 37 + (icon_angle != null ? icon_angle.hashCode() : 0);
            result = result * 37 + (route_point != null ? route_point.hashCode() : 0);
            result = result * 37 + (show_point != null ? show_point.hashCode() : 1);
            result = result * 37 + (type_status != null ? type_status.hashCode() : 0);
            result = result * 37 + (sub_type_status != null ? sub_type_status.hashCode() : 0);
            result = result * 37 + (thumbnail_url != null ? thumbnail_url.hashCode() : 0);
            result = result * 37 + (v_thumbnail_url != null ? v_thumbnail_url.hashCode() : 0);
            result = result * 37 + (bubble_text_desc != null ? bubble_text_desc.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EventCommonInfo> {
        public Long event_id;
        public Integer event_type;
        public Integer icon_angle;
        public EventRoutePoint route_point;
        public List<EventPoint> show_point;
        public Integer type_status;
        public Integer sub_type_status;
        public String thumbnail_url;
        public String v_thumbnail_url;
        public List<BubbleTextDesc> bubble_text_desc;

        public Builder() {
        }

        public Builder(EventCommonInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.event_id = message.event_id;
            this.event_type = message.event_type;
            this.icon_angle = message.icon_angle;
            this.route_point = message.route_point;
            this.show_point = copyOf(message.show_point);
            this.type_status = message.type_status;
            this.sub_type_status = message.sub_type_status;
            this.thumbnail_url = message.thumbnail_url;
            this.v_thumbnail_url = message.v_thumbnail_url;
            this.bubble_text_desc = copyOf(message.bubble_text_desc);
        }

        public Builder event_id(Long event_id) {
            this.event_id = event_id;
            return this;
        }

        public Builder event_type(Integer event_type) {
            this.event_type = event_type;
            return this;
        }

        public Builder icon_angle(Integer icon_angle) {
            this.icon_angle = icon_angle;
            return this;
        }

        public Builder route_point(EventRoutePoint route_point) {
            this.route_point = route_point;
            return this;
        }

        public Builder show_point(List<EventPoint> show_point) {
            this.show_point = checkForNulls(show_point);
            return this;
        }

        public Builder type_status(Integer type_status) {
            this.type_status = type_status;
            return this;
        }

        public Builder sub_type_status(Integer sub_type_status) {
            this.sub_type_status = sub_type_status;
            return this;
        }

        public Builder thumbnail_url(String thumbnail_url) {
            this.thumbnail_url = thumbnail_url;
            return this;
        }

        public Builder v_thumbnail_url(String v_thumbnail_url) {
            this.v_thumbnail_url = v_thumbnail_url;
            return this;
        }

        public Builder bubble_text_desc(List<BubbleTextDesc> bubble_text_desc) {
            this.bubble_text_desc = checkForNulls(bubble_text_desc);
            return this;
        }

        @Override
        public EventCommonInfo build() {
            return new EventCommonInfo(this);
        }
    }
}
