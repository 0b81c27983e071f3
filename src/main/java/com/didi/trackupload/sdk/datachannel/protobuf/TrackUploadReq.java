package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

import okio.ByteString;

/**
 * One upload of a track client: who sends, the gathered locations and the business data.
 */
public final class TrackUploadReq extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer client_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String track_id;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String biz_type;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = TrackLocationInfo.class)
    public final List<TrackLocationInfo> locations;

    @ProtoField(tag = 5, type = Message.Datatype.BYTES)
    public final ByteString extra_data;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String uid;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String phone;

    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long city_id;

    private TrackUploadReq(Builder builder) {
        this.client_type = builder.client_type;
        this.track_id = builder.track_id;
        this.biz_type = builder.biz_type;
        this.locations = immutableCopyOf(builder.locations);
        this.extra_data = builder.extra_data;
        this.uid = builder.uid;
        this.phone = builder.phone;
        this.city_id = builder.city_id;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TrackUploadReq)) {
            return false;
        }
        TrackUploadReq o = (TrackUploadReq) other;
        return equals(client_type, o.client_type) && equals(track_id, o.track_id)
                && equals(biz_type, o.biz_type) && equals(locations, o.locations)
                && equals(extra_data, o.extra_data) && equals(uid, o.uid)
                && equals(phone, o.phone) && equals(city_id, o.city_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = client_type != null ? client_type.hashCode() : 0;
            result = result * 37 + (track_id != null ? track_id.hashCode() : 0);
            result = result * 37 + (biz_type != null ? biz_type.hashCode() : 0);
            result = result * 37 + (locations != null ? locations.hashCode() : 1);
            result = result * 37 + (extra_data != null ? extra_data.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (phone != null ? phone.hashCode() : 0);
            result = result * 37 + (city_id != null ? city_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrackUploadReq> {
        public Integer client_type;
        public String track_id;
        public String biz_type;
        public List<TrackLocationInfo> locations;
        public ByteString extra_data;
        public String uid;
        public String phone;
        public Long city_id;

        public Builder client_type(Integer client_type) {
            this.client_type = client_type;
            return this;
        }

        public Builder track_id(String track_id) {
            this.track_id = track_id;
            return this;
        }

        public Builder biz_type(String biz_type) {
            this.biz_type = biz_type;
            return this;
        }

        public Builder locations(List<TrackLocationInfo> locations) {
            this.locations = checkForNulls(locations);
            return this;
        }

        public Builder extra_data(ByteString extra_data) {
            this.extra_data = extra_data;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder city_id(Long city_id) {
            this.city_id = city_id;
            return this;
        }

        @Override
        public TrackUploadReq build() {
            checkRequiredFields();
            return new TrackUploadReq(this);
        }
    }
}
