package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * An interpretation of a road the route avoids: where, its icon, and its texts.
 */
public final class RouteAvoidInterInfo extends Message {
    public static final Integer DEFAULT_ICON_ID = 0;
    public static final Integer DEFAULT_ICON_ANGLE = 0;
    public static final IconType DEFAULT_ICON_TYPE = IconType.Normal;
    public static final String DEFAULT_ICON_HINT = "";
    public static final List<GeoPoint> DEFAULT_GEOS = Collections.emptyList();
    public static final String DEFAULT_IMG_URL = "";
    public static final String DEFAULT_LABEL_TITLE = "";
    public static final String DEFAULT_LABEL_DESC = "";
    public static final String DEFAULT_LOC_DESCRIPTION = "";
    public static final Integer DEFAULT_EXPLAIN_TYPE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer icon_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer icon_angle;

    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final IconType icon_type;

    @ProtoField(tag = 4)
    public final GeoPoint icon_site;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String icon_hint;

    @ProtoField(tag = 6, messageType = GeoPoint.class, label = Message.Label.REPEATED)
    public final List<GeoPoint> geos;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String img_url;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String label_title;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String label_desc;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String loc_description;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer explain_type;

    @ProtoField(tag = 12)
    public final AvoidShowInfo show;

    @ProtoField(tag = 13, type = Message.Datatype.ENUM)
    public final DrawingType dtype;

    public RouteAvoidInterInfo(Integer icon_id, Integer icon_angle, IconType icon_type, GeoPoint icon_site, String icon_hint, List<GeoPoint> geos, String img_url, String label_title, String label_desc, String loc_description, Integer explain_type, AvoidShowInfo show, DrawingType dtype) {
        this.icon_id = icon_id;
        this.icon_angle = icon_angle;
        this.icon_type = icon_type;
        this.icon_site = icon_site;
        this.icon_hint = icon_hint;
        this.geos = immutableCopyOf(geos);
        this.img_url = img_url;
        this.label_title = label_title;
        this.label_desc = label_desc;
        this.loc_description = loc_description;
        this.explain_type = explain_type;
        this.show = show;
        this.dtype = dtype;
    }

    private RouteAvoidInterInfo(Builder builder) {
        this(builder.icon_id, builder.icon_angle, builder.icon_type, builder.icon_site, builder.icon_hint, builder.geos, builder.img_url, builder.label_title, builder.label_desc, builder.loc_description, builder.explain_type, builder.show, builder.dtype);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteAvoidInterInfo)) {
            return false;
        }
        RouteAvoidInterInfo o = (RouteAvoidInterInfo) other;
        return equals(icon_id, o.icon_id)
                && equals(icon_angle, o.icon_angle)
                && equals(icon_type, o.icon_type)
                && equals(icon_site, o.icon_site)
                && equals(icon_hint, o.icon_hint)
                && equals(geos, o.geos)
                && equals(img_url, o.img_url)
                && equals(label_title, o.label_title)
                && equals(label_desc, o.label_desc)
                && equals(loc_description, o.loc_description)
                && equals(explain_type, o.explain_type)
                && equals(show, o.show)
                && equals(dtype, o.dtype);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (icon_id != null ? icon_id.hashCode() : 0);
            result = result * 37 + (icon_angle != null ? icon_angle.hashCode() : 0);
            result = result * 37 + (icon_type != null ? icon_type.hashCode() : 0);
            result = result * 37 + (icon_site != null ? icon_site.hashCode() : 0);
            result = result * 37 + (icon_hint != null ? icon_hint.hashCode() : 0);
            result = result * 37 + (geos != null ? geos.hashCode() : 1);
            result = result * 37 + (img_url != null ? img_url.hashCode() : 0);
            result = result * 37 + (label_title != null ? label_title.hashCode() : 0);
            result = result * 37 + (label_desc != null ? label_desc.hashCode() : 0);
            result = result * 37 + (loc_description != null ? loc_description.hashCode() : 0);
            result = result * 37 + (explain_type != null ? explain_type.hashCode() : 0);
            result = result * 37 + (show != null ? show.hashCode() : 0);
            result = result * 37 + (dtype != null ? dtype.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RouteAvoidInterInfo> {
        public Integer icon_id;
        public Integer icon_angle;
        public IconType icon_type;
        public GeoPoint icon_site;
        public String icon_hint;
        public List<GeoPoint> geos;
        public String img_url;
        public String label_title;
        public String label_desc;
        public String loc_description;
        public Integer explain_type;
        public AvoidShowInfo show;
        public DrawingType dtype;

        public Builder() {
        }

        public Builder(RouteAvoidInterInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.icon_id = message.icon_id;
            this.icon_angle = message.icon_angle;
            this.icon_type = message.icon_type;
            this.icon_site = message.icon_site;
            this.icon_hint = message.icon_hint;
            this.geos = copyOf(message.geos);
            this.img_url = message.img_url;
            this.label_title = message.label_title;
            this.label_desc = message.label_desc;
            this.loc_description = message.loc_description;
            this.explain_type = message.explain_type;
            this.show = message.show;
            this.dtype = message.dtype;
        }

        public Builder icon_id(Integer icon_id) {
            this.icon_id = icon_id;
            return this;
        }

        public Builder icon_angle(Integer icon_angle) {
            this.icon_angle = icon_angle;
            return this;
        }

        public Builder icon_type(IconType icon_type) {
            this.icon_type = icon_type;
            return this;
        }

        public Builder icon_site(GeoPoint icon_site) {
            this.icon_site = icon_site;
            return this;
        }

        public Builder icon_hint(String icon_hint) {
            this.icon_hint = icon_hint;
            return this;
        }

        public Builder geos(List<GeoPoint> geos) {
            this.geos = checkForNulls(geos);
            return this;
        }

        public Builder img_url(String img_url) {
            this.img_url = img_url;
            return this;
        }

        public Builder label_title(String label_title) {
            this.label_title = label_title;
            return this;
        }

        public Builder label_desc(String label_desc) {
            this.label_desc = label_desc;
            return this;
        }

        public Builder loc_description(String loc_description) {
            this.loc_description = loc_description;
            return this;
        }

        public Builder explain_type(Integer explain_type) {
            this.explain_type = explain_type;
            return this;
        }

        public Builder show(AvoidShowInfo show) {
            this.show = show;
            return this;
        }

        public Builder dtype(DrawingType dtype) {
            this.dtype = dtype;
            return this;
        }

        @Override
        public RouteAvoidInterInfo build() {
            return new RouteAvoidInterInfo(this);
        }
    }
}
