package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * Asks for the positions of the given drivers (or nearby ones) around the passenger.
 */
public final class PassengerDiverLocGetByIdReq extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String phone_num;

    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer role;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lat;

    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lng;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer channel;

    @ProtoField(tag = 6, type = Message.Datatype.INT64, label = Message.Label.REPEATED)
    public final List<Long> diverIds;

    @ProtoField(tag = 7, type = Message.Datatype.ENUM)
    public final OrderStat order_stat;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer timestamp;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer coord_type;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer is_eta;

    @ProtoField(tag = 12, messageType = LocPoint.class, label = Message.Label.REPEATED)
    public final List<LocPoint> passLocPoints;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String lang;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String trip_country;

    public PassengerDiverLocGetByIdReq(String phone_num, Integer role, Double lat, Double lng, Integer channel, List<Long> diverIds, OrderStat order_stat, Integer timestamp, String sdkmaptype, Integer coord_type, Integer is_eta, List<LocPoint> passLocPoints, String lang, String trip_country) {
        this.phone_num = phone_num;
        this.role = role;
        this.lat = lat;
        this.lng = lng;
        this.channel = channel;
        this.diverIds = immutableCopyOf(diverIds);
        this.order_stat = order_stat;
        this.timestamp = timestamp;
        this.sdkmaptype = sdkmaptype;
        this.coord_type = coord_type;
        this.is_eta = is_eta;
        this.passLocPoints = immutableCopyOf(passLocPoints);
        this.lang = lang;
        this.trip_country = trip_country;
    }

    private PassengerDiverLocGetByIdReq(Builder builder) {
        this(builder.phone_num, builder.role, builder.lat, builder.lng, builder.channel, builder.diverIds, builder.order_stat, builder.timestamp, builder.sdkmaptype, builder.coord_type, builder.is_eta, builder.passLocPoints, builder.lang, builder.trip_country);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PassengerDiverLocGetByIdReq)) {
            return false;
        }
        PassengerDiverLocGetByIdReq o = (PassengerDiverLocGetByIdReq) other;
        return equals(phone_num, o.phone_num)
                && equals(role, o.role)
                && equals(lat, o.lat)
                && equals(lng, o.lng)
                && equals(channel, o.channel)
                && equals(diverIds, o.diverIds)
                && equals(order_stat, o.order_stat)
                && equals(timestamp, o.timestamp)
                && equals(sdkmaptype, o.sdkmaptype)
                && equals(coord_type, o.coord_type)
                && equals(is_eta, o.is_eta)
                && equals(passLocPoints, o.passLocPoints)
                && equals(lang, o.lang)
                && equals(trip_country, o.trip_country);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (phone_num != null ? phone_num.hashCode() : 0);
            result = result * 37 + (role != null ? role.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (diverIds != null ? diverIds.hashCode() : 1);
            result = result * 37 + (order_stat != null ? order_stat.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (sdkmaptype != null ? sdkmaptype.hashCode() : 0);
            result = result * 37 + (coord_type != null ? coord_type.hashCode() : 0);
            result = result * 37 + (is_eta != null ? is_eta.hashCode() : 0);
            result = result * 37 + (passLocPoints != null ? passLocPoints.hashCode() : 1);
            result = result * 37 + (lang != null ? lang.hashCode() : 0);
            result = result * 37 + (trip_country != null ? trip_country.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerDiverLocGetByIdReq> {

        public String phone_num;
        public Integer role;
        public Double lat;
        public Double lng;
        public Integer channel;
        public List<Long> diverIds;
        public OrderStat order_stat;
        public Integer timestamp;
        public String sdkmaptype;
        public Integer coord_type;
        public Integer is_eta;
        public List<LocPoint> passLocPoints;
        public String lang;
        public String trip_country;

        public Builder() {
        }

        public Builder(PassengerDiverLocGetByIdReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.phone_num = message.phone_num;
            this.role = message.role;
            this.lat = message.lat;
            this.lng = message.lng;
            this.channel = message.channel;
            this.diverIds = copyOf(message.diverIds);
            this.order_stat = message.order_stat;
            this.timestamp = message.timestamp;
            this.sdkmaptype = message.sdkmaptype;
            this.coord_type = message.coord_type;
            this.is_eta = message.is_eta;
            this.passLocPoints = copyOf(message.passLocPoints);
            this.lang = message.lang;
            this.trip_country = message.trip_country;
        }

        public Builder phone_num(String phone_num) {
            this.phone_num = phone_num;
            return this;
        }

        public Builder role(Integer role) {
            this.role = role;
            return this;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder channel(Integer channel) {
            this.channel = channel;
            return this;
        }

        public Builder diverIds(List<Long> diverIds) {
            this.diverIds = checkForNulls(diverIds);
            return this;
        }

        public Builder order_stat(OrderStat order_stat) {
            this.order_stat = order_stat;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder sdkmaptype(String sdkmaptype) {
            this.sdkmaptype = sdkmaptype;
            return this;
        }

        public Builder coord_type(Integer coord_type) {
            this.coord_type = coord_type;
            return this;
        }

        public Builder is_eta(Integer is_eta) {
            this.is_eta = is_eta;
            return this;
        }

        public Builder passLocPoints(List<LocPoint> passLocPoints) {
            this.passLocPoints = checkForNulls(passLocPoints);
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder trip_country(String trip_country) {
            this.trip_country = trip_country;
            return this;
        }

        @Override
        public PassengerDiverLocGetByIdReq build() {
            checkRequiredFields();
            return new PassengerDiverLocGetByIdReq(this);
        }
    }
}
