package com.didi.flp.protobuff;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message of location diagnostics that rides along with a location (StringUtils encodes it as
 * URL-safe Base64). Fields stay null when not set. Field tags follow the order of the fields here.
 */
public final class ExtendInfo extends Message {

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long gps_ts;

    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public final Double longitude;

    @ProtoField(tag = 3, type = Datatype.DOUBLE)
    public final Double latitude;

    @ProtoField(tag = 4, type = Datatype.DOUBLE)
    public final Double altitude;

    @ProtoField(tag = 5, type = Datatype.FLOAT)
    public final Float speed;

    @ProtoField(tag = 6, type = Datatype.FLOAT)
    public final Float bearing;

    @ProtoField(tag = 7, type = Datatype.FLOAT)
    public final Float accuracy;

    @ProtoField(tag = 8, type = Datatype.BOOL)
    public final Boolean is_fused;

    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer vdr_or_bad;

    @ProtoField(tag = 10, type = Datatype.FLOAT)
    public final Float vdr_bearing;

    @ProtoField(tag = 11, type = Datatype.FLOAT)
    public final Float vdr_bearing_confidence;

    @ProtoField(tag = 12, type = Datatype.BOOL)
    public final Boolean is_static;

    @ProtoField(tag = 13, type = Datatype.FLOAT)
    public final Float vdr_angle_change;

    @ProtoField(tag = 14, type = Datatype.FLOAT)
    public final Float vdr_angle_change3;

    @ProtoField(tag = 15, type = Datatype.INT32)
    public final Integer nav_slope_status;

    @ProtoField(tag = 16, type = Datatype.INT32)
    public final Integer vdr_elevated_stauts;

    @ProtoField(tag = 17, type = Datatype.FLOAT)
    public final Float vdr_elevated_confidence;

    @ProtoField(tag = 18, type = Datatype.FLOAT)
    public final Float vdr_relative_altitude;

    @ProtoField(tag = 19, type = Datatype.FLOAT)
    public final Float confidence_4use;

    @ProtoField(tag = 20)
    public final ExtraVdrPos extra_vdr;

    @ProtoField(tag = 21, type = Datatype.INT32)
    public final Integer source_4_statistics;

    @ProtoField(tag = 22, type = Datatype.INT32)
    public final Integer vdr_source_4_statistics;

    @ProtoField(tag = 23, type = Datatype.INT32)
    public final Integer flp_source_4_statistics;

    @ProtoField(tag = 24, type = Datatype.INT32)
    public final Integer scene_source_4_statistics;

    @ProtoField(tag = 25, type = Datatype.INT32)
    public final Integer tunnel_flag;

    @ProtoField(tag = 26, type = Datatype.DOUBLE)
    public final Double bluetooth_longitude;

    @ProtoField(tag = 27, type = Datatype.DOUBLE)
    public final Double bluetooth_latitude;

    @ProtoField(tag = 28, type = Datatype.FLOAT)
    public final Float bluetooth_speed;

    @ProtoField(tag = 29, type = Datatype.FLOAT)
    public final Float bluetooth_bearing;

    @ProtoField(tag = 30, type = Datatype.FLOAT)
    public final Float bluetooth_accuracy;

    @ProtoField(tag = 31, type = Datatype.INT32)
    public final Integer bluetooth_source;

    @ProtoField(tag = 32, type = Datatype.INT64)
    public final Long bluetooth_time_2_mobile;

    @ProtoField(tag = 33, type = Datatype.DOUBLE)
    public final Double ekf_latitude;

    @ProtoField(tag = 34, type = Datatype.DOUBLE)
    public final Double ekf_longitude;

    @ProtoField(tag = 35, type = Datatype.FLOAT)
    public final Float ekf_gps_accuracy;

    @ProtoField(tag = 36, type = Datatype.FLOAT)
    public final Float hdop;

    @ProtoField(tag = 37, type = Datatype.INT32)
    public final Integer fix_satellite_number;

    @ProtoField(tag = 38, type = Datatype.FLOAT)
    public final Float gnss_identify_base_direnction;

    @ProtoField(tag = 39, type = Datatype.INT32)
    public final Integer gnss_identify_anticlockwise_shade_tag;

    @ProtoField(tag = 40, type = Datatype.INT32)
    public final Integer gnss_identify_clockwise_shade_tag;

    @ProtoField(tag = 41, type = Datatype.FLOAT)
    public final Float gnss_identify_anticlockwise_snr_avg;

    @ProtoField(tag = 42, type = Datatype.FLOAT)
    public final Float gnss_identify_clockwise_snr_avg;

    @ProtoField(tag = 43, type = Datatype.INT32)
    public final Integer crossroad_strategy;

    @ProtoField(tag = 44, type = Datatype.INT32)
    public final Integer crossroad_result;

    @ProtoField(tag = 45, type = Datatype.DOUBLE)
    public final Double crossroad_src_lng;

    @ProtoField(tag = 46, type = Datatype.DOUBLE)
    public final Double crossroad_src_lat;

    @ProtoField(tag = 47, type = Datatype.INT32)
    public final Integer smooth_strategy;

    @ProtoField(tag = 48, type = Datatype.DOUBLE)
    public final Double smooth_src_lon;

    @ProtoField(tag = 49, type = Datatype.DOUBLE)
    public final Double smooth_src_lat;

    @ProtoField(tag = 50, type = Datatype.FLOAT)
    public final Float smooth_src_acc;

    private ExtendInfo(Builder builder) {
        this.gps_ts = builder.gps_ts;
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
        this.altitude = builder.altitude;
        this.speed = builder.speed;
        this.bearing = builder.bearing;
        this.accuracy = builder.accuracy;
        this.is_fused = builder.is_fused;
        this.vdr_or_bad = builder.vdr_or_bad;
        this.vdr_bearing = builder.vdr_bearing;
        this.vdr_bearing_confidence = builder.vdr_bearing_confidence;
        this.is_static = builder.is_static;
        this.vdr_angle_change = builder.vdr_angle_change;
        this.vdr_angle_change3 = builder.vdr_angle_change3;
        this.nav_slope_status = builder.nav_slope_status;
        this.vdr_elevated_stauts = builder.vdr_elevated_stauts;
        this.vdr_elevated_confidence = builder.vdr_elevated_confidence;
        this.vdr_relative_altitude = builder.vdr_relative_altitude;
        this.confidence_4use = builder.confidence_4use;
        this.extra_vdr = builder.extra_vdr;
        this.source_4_statistics = builder.source_4_statistics;
        this.vdr_source_4_statistics = builder.vdr_source_4_statistics;
        this.flp_source_4_statistics = builder.flp_source_4_statistics;
        this.scene_source_4_statistics = builder.scene_source_4_statistics;
        this.tunnel_flag = builder.tunnel_flag;
        this.bluetooth_longitude = builder.bluetooth_longitude;
        this.bluetooth_latitude = builder.bluetooth_latitude;
        this.bluetooth_speed = builder.bluetooth_speed;
        this.bluetooth_bearing = builder.bluetooth_bearing;
        this.bluetooth_accuracy = builder.bluetooth_accuracy;
        this.bluetooth_source = builder.bluetooth_source;
        this.bluetooth_time_2_mobile = builder.bluetooth_time_2_mobile;
        this.ekf_latitude = builder.ekf_latitude;
        this.ekf_longitude = builder.ekf_longitude;
        this.ekf_gps_accuracy = builder.ekf_gps_accuracy;
        this.hdop = builder.hdop;
        this.fix_satellite_number = builder.fix_satellite_number;
        this.gnss_identify_base_direnction = builder.gnss_identify_base_direnction;
        this.gnss_identify_anticlockwise_shade_tag = builder.gnss_identify_anticlockwise_shade_tag;
        this.gnss_identify_clockwise_shade_tag = builder.gnss_identify_clockwise_shade_tag;
        this.gnss_identify_anticlockwise_snr_avg = builder.gnss_identify_anticlockwise_snr_avg;
        this.gnss_identify_clockwise_snr_avg = builder.gnss_identify_clockwise_snr_avg;
        this.crossroad_strategy = builder.crossroad_strategy;
        this.crossroad_result = builder.crossroad_result;
        this.crossroad_src_lng = builder.crossroad_src_lng;
        this.crossroad_src_lat = builder.crossroad_src_lat;
        this.smooth_strategy = builder.smooth_strategy;
        this.smooth_src_lon = builder.smooth_src_lon;
        this.smooth_src_lat = builder.smooth_src_lat;
        this.smooth_src_acc = builder.smooth_src_acc;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ExtendInfo)) return false;
        ExtendInfo o = (ExtendInfo) other;
        return equals(gps_ts, o.gps_ts)
                && equals(longitude, o.longitude)
                && equals(latitude, o.latitude)
                && equals(altitude, o.altitude)
                && equals(speed, o.speed)
                && equals(bearing, o.bearing)
                && equals(accuracy, o.accuracy)
                && equals(is_fused, o.is_fused)
                && equals(vdr_or_bad, o.vdr_or_bad)
                && equals(vdr_bearing, o.vdr_bearing)
                && equals(vdr_bearing_confidence, o.vdr_bearing_confidence)
                && equals(is_static, o.is_static)
                && equals(vdr_angle_change, o.vdr_angle_change)
                && equals(vdr_angle_change3, o.vdr_angle_change3)
                && equals(nav_slope_status, o.nav_slope_status)
                && equals(vdr_elevated_stauts, o.vdr_elevated_stauts)
                && equals(vdr_elevated_confidence, o.vdr_elevated_confidence)
                && equals(vdr_relative_altitude, o.vdr_relative_altitude)
                && equals(confidence_4use, o.confidence_4use)
                && equals(extra_vdr, o.extra_vdr)
                && equals(source_4_statistics, o.source_4_statistics)
                && equals(vdr_source_4_statistics, o.vdr_source_4_statistics)
                && equals(flp_source_4_statistics, o.flp_source_4_statistics)
                && equals(scene_source_4_statistics, o.scene_source_4_statistics)
                && equals(tunnel_flag, o.tunnel_flag)
                && equals(bluetooth_longitude, o.bluetooth_longitude)
                && equals(bluetooth_latitude, o.bluetooth_latitude)
                && equals(bluetooth_speed, o.bluetooth_speed)
                && equals(bluetooth_bearing, o.bluetooth_bearing)
                && equals(bluetooth_accuracy, o.bluetooth_accuracy)
                && equals(bluetooth_source, o.bluetooth_source)
                && equals(bluetooth_time_2_mobile, o.bluetooth_time_2_mobile)
                && equals(ekf_latitude, o.ekf_latitude)
                && equals(ekf_longitude, o.ekf_longitude)
                && equals(ekf_gps_accuracy, o.ekf_gps_accuracy)
                && equals(hdop, o.hdop)
                && equals(fix_satellite_number, o.fix_satellite_number)
                && equals(gnss_identify_base_direnction, o.gnss_identify_base_direnction)
                && equals(gnss_identify_anticlockwise_shade_tag, o.gnss_identify_anticlockwise_shade_tag)
                && equals(gnss_identify_clockwise_shade_tag, o.gnss_identify_clockwise_shade_tag)
                && equals(gnss_identify_anticlockwise_snr_avg, o.gnss_identify_anticlockwise_snr_avg)
                && equals(gnss_identify_clockwise_snr_avg, o.gnss_identify_clockwise_snr_avg)
                && equals(crossroad_strategy, o.crossroad_strategy)
                && equals(crossroad_result, o.crossroad_result)
                && equals(crossroad_src_lng, o.crossroad_src_lng)
                && equals(crossroad_src_lat, o.crossroad_src_lat)
                && equals(smooth_strategy, o.smooth_strategy)
                && equals(smooth_src_lon, o.smooth_src_lon)
                && equals(smooth_src_lat, o.smooth_src_lat)
                && equals(smooth_src_acc, o.smooth_src_acc);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (gps_ts != null ? gps_ts.hashCode() : 0);
            result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
            result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
            result = result * 37 + (altitude != null ? altitude.hashCode() : 0);
            result = result * 37 + (speed != null ? speed.hashCode() : 0);
            result = result * 37 + (bearing != null ? bearing.hashCode() : 0);
            result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
            result = result * 37 + (is_fused != null ? is_fused.hashCode() : 0);
            result = result * 37 + (vdr_or_bad != null ? vdr_or_bad.hashCode() : 0);
            result = result * 37 + (vdr_bearing != null ? vdr_bearing.hashCode() : 0);
            result = result * 37 + (vdr_bearing_confidence != null ? vdr_bearing_confidence.hashCode() : 0);
            result = result * 37 + (is_static != null ? is_static.hashCode() : 0);
            result = result * 37 + (vdr_angle_change != null ? vdr_angle_change.hashCode() : 0);
            result = result * 37 + (vdr_angle_change3 != null ? vdr_angle_change3.hashCode() : 0);
            result = result * 37 + (nav_slope_status != null ? nav_slope_status.hashCode() : 0);
            result = result * 37 + (vdr_elevated_stauts != null ? vdr_elevated_stauts.hashCode() : 0);
            result = result * 37 + (vdr_elevated_confidence != null ? vdr_elevated_confidence.hashCode() : 0);
            result = result * 37 + (vdr_relative_altitude != null ? vdr_relative_altitude.hashCode() : 0);
            result = result * 37 + (confidence_4use != null ? confidence_4use.hashCode() : 0);
            result = result * 37 + (extra_vdr != null ? extra_vdr.hashCode() : 0);
            result = result * 37 + (source_4_statistics != null ? source_4_statistics.hashCode() : 0);
            result = result * 37 + (vdr_source_4_statistics != null ? vdr_source_4_statistics.hashCode() : 0);
            result = result * 37 + (flp_source_4_statistics != null ? flp_source_4_statistics.hashCode() : 0);
            result = result * 37 + (scene_source_4_statistics != null ? scene_source_4_statistics.hashCode() : 0);
            result = result * 37 + (tunnel_flag != null ? tunnel_flag.hashCode() : 0);
            result = result * 37 + (bluetooth_longitude != null ? bluetooth_longitude.hashCode() : 0);
            result = result * 37 + (bluetooth_latitude != null ? bluetooth_latitude.hashCode() : 0);
            result = result * 37 + (bluetooth_speed != null ? bluetooth_speed.hashCode() : 0);
            result = result * 37 + (bluetooth_bearing != null ? bluetooth_bearing.hashCode() : 0);
            result = result * 37 + (bluetooth_accuracy != null ? bluetooth_accuracy.hashCode() : 0);
            result = result * 37 + (bluetooth_source != null ? bluetooth_source.hashCode() : 0);
            result = result * 37 + (bluetooth_time_2_mobile != null ? bluetooth_time_2_mobile.hashCode() : 0);
            result = result * 37 + (ekf_latitude != null ? ekf_latitude.hashCode() : 0);
            result = result * 37 + (ekf_longitude != null ? ekf_longitude.hashCode() : 0);
            result = result * 37 + (ekf_gps_accuracy != null ? ekf_gps_accuracy.hashCode() : 0);
            result = result * 37 + (hdop != null ? hdop.hashCode() : 0);
            result = result * 37 + (fix_satellite_number != null ? fix_satellite_number.hashCode() : 0);
            result = result * 37 + (gnss_identify_base_direnction != null ? gnss_identify_base_direnction.hashCode() : 0);
            result = result * 37 + (gnss_identify_anticlockwise_shade_tag != null ? gnss_identify_anticlockwise_shade_tag.hashCode() : 0);
            result = result * 37 + (gnss_identify_clockwise_shade_tag != null ? gnss_identify_clockwise_shade_tag.hashCode() : 0);
            result = result * 37 + (gnss_identify_anticlockwise_snr_avg != null ? gnss_identify_anticlockwise_snr_avg.hashCode() : 0);
            result = result * 37 + (gnss_identify_clockwise_snr_avg != null ? gnss_identify_clockwise_snr_avg.hashCode() : 0);
            result = result * 37 + (crossroad_strategy != null ? crossroad_strategy.hashCode() : 0);
            result = result * 37 + (crossroad_result != null ? crossroad_result.hashCode() : 0);
            result = result * 37 + (crossroad_src_lng != null ? crossroad_src_lng.hashCode() : 0);
            result = result * 37 + (crossroad_src_lat != null ? crossroad_src_lat.hashCode() : 0);
            result = result * 37 + (smooth_strategy != null ? smooth_strategy.hashCode() : 0);
            result = result * 37 + (smooth_src_lon != null ? smooth_src_lon.hashCode() : 0);
            result = result * 37 + (smooth_src_lat != null ? smooth_src_lat.hashCode() : 0);
            result = result * 37 + (smooth_src_acc != null ? smooth_src_acc.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ExtendInfo> {

        public Long gps_ts;
        public Double longitude;
        public Double latitude;
        public Double altitude;
        public Float speed;
        public Float bearing;
        public Float accuracy;
        public Boolean is_fused;
        public Integer vdr_or_bad;
        public Float vdr_bearing;
        public Float vdr_bearing_confidence;
        public Boolean is_static;
        public Float vdr_angle_change;
        public Float vdr_angle_change3;
        public Integer nav_slope_status;
        public Integer vdr_elevated_stauts;
        public Float vdr_elevated_confidence;
        public Float vdr_relative_altitude;
        public Float confidence_4use;
        public ExtraVdrPos extra_vdr;
        public Integer source_4_statistics;
        public Integer vdr_source_4_statistics;
        public Integer flp_source_4_statistics;
        public Integer scene_source_4_statistics;
        public Integer tunnel_flag;
        public Double bluetooth_longitude;
        public Double bluetooth_latitude;
        public Float bluetooth_speed;
        public Float bluetooth_bearing;
        public Float bluetooth_accuracy;
        public Integer bluetooth_source;
        public Long bluetooth_time_2_mobile;
        public Double ekf_latitude;
        public Double ekf_longitude;
        public Float ekf_gps_accuracy;
        public Float hdop;
        public Integer fix_satellite_number;
        public Float gnss_identify_base_direnction;
        public Integer gnss_identify_anticlockwise_shade_tag;
        public Integer gnss_identify_clockwise_shade_tag;
        public Float gnss_identify_anticlockwise_snr_avg;
        public Float gnss_identify_clockwise_snr_avg;
        public Integer crossroad_strategy;
        public Integer crossroad_result;
        public Double crossroad_src_lng;
        public Double crossroad_src_lat;
        public Integer smooth_strategy;
        public Double smooth_src_lon;
        public Double smooth_src_lat;
        public Float smooth_src_acc;

        public Builder() {
        }

        public Builder(ExtendInfo message) {
            super(message);
            if (message == null) return;
            this.gps_ts = message.gps_ts;
            this.longitude = message.longitude;
            this.latitude = message.latitude;
            this.altitude = message.altitude;
            this.speed = message.speed;
            this.bearing = message.bearing;
            this.accuracy = message.accuracy;
            this.is_fused = message.is_fused;
            this.vdr_or_bad = message.vdr_or_bad;
            this.vdr_bearing = message.vdr_bearing;
            this.vdr_bearing_confidence = message.vdr_bearing_confidence;
            this.is_static = message.is_static;
            this.vdr_angle_change = message.vdr_angle_change;
            this.vdr_angle_change3 = message.vdr_angle_change3;
            this.nav_slope_status = message.nav_slope_status;
            this.vdr_elevated_stauts = message.vdr_elevated_stauts;
            this.vdr_elevated_confidence = message.vdr_elevated_confidence;
            this.vdr_relative_altitude = message.vdr_relative_altitude;
            this.confidence_4use = message.confidence_4use;
            this.extra_vdr = message.extra_vdr;
            this.source_4_statistics = message.source_4_statistics;
            this.vdr_source_4_statistics = message.vdr_source_4_statistics;
            this.flp_source_4_statistics = message.flp_source_4_statistics;
            this.scene_source_4_statistics = message.scene_source_4_statistics;
            this.tunnel_flag = message.tunnel_flag;
            this.bluetooth_longitude = message.bluetooth_longitude;
            this.bluetooth_latitude = message.bluetooth_latitude;
            this.bluetooth_speed = message.bluetooth_speed;
            this.bluetooth_bearing = message.bluetooth_bearing;
            this.bluetooth_accuracy = message.bluetooth_accuracy;
            this.bluetooth_source = message.bluetooth_source;
            this.bluetooth_time_2_mobile = message.bluetooth_time_2_mobile;
            this.ekf_latitude = message.ekf_latitude;
            this.ekf_longitude = message.ekf_longitude;
            this.ekf_gps_accuracy = message.ekf_gps_accuracy;
            this.hdop = message.hdop;
            this.fix_satellite_number = message.fix_satellite_number;
            this.gnss_identify_base_direnction = message.gnss_identify_base_direnction;
            this.gnss_identify_anticlockwise_shade_tag = message.gnss_identify_anticlockwise_shade_tag;
            this.gnss_identify_clockwise_shade_tag = message.gnss_identify_clockwise_shade_tag;
            this.gnss_identify_anticlockwise_snr_avg = message.gnss_identify_anticlockwise_snr_avg;
            this.gnss_identify_clockwise_snr_avg = message.gnss_identify_clockwise_snr_avg;
            this.crossroad_strategy = message.crossroad_strategy;
            this.crossroad_result = message.crossroad_result;
            this.crossroad_src_lng = message.crossroad_src_lng;
            this.crossroad_src_lat = message.crossroad_src_lat;
            this.smooth_strategy = message.smooth_strategy;
            this.smooth_src_lon = message.smooth_src_lon;
            this.smooth_src_lat = message.smooth_src_lat;
            this.smooth_src_acc = message.smooth_src_acc;
        }

        public Builder gps_ts(Long gps_ts) {
            this.gps_ts = gps_ts;
            return this;
        }

        public Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder altitude(Double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder speed(Float speed) {
            this.speed = speed;
            return this;
        }

        public Builder bearing(Float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder accuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder is_fused(Boolean is_fused) {
            this.is_fused = is_fused;
            return this;
        }

        public Builder vdr_or_bad(Integer vdr_or_bad) {
            this.vdr_or_bad = vdr_or_bad;
            return this;
        }

        public Builder vdr_bearing(Float vdr_bearing) {
            this.vdr_bearing = vdr_bearing;
            return this;
        }

        public Builder vdr_bearing_confidence(Float vdr_bearing_confidence) {
            this.vdr_bearing_confidence = vdr_bearing_confidence;
            return this;
        }

        public Builder is_static(Boolean is_static) {
            this.is_static = is_static;
            return this;
        }

        public Builder vdr_angle_change(Float vdr_angle_change) {
            this.vdr_angle_change = vdr_angle_change;
            return this;
        }

        public Builder vdr_angle_change3(Float vdr_angle_change3) {
            this.vdr_angle_change3 = vdr_angle_change3;
            return this;
        }

        public Builder nav_slope_status(Integer nav_slope_status) {
            this.nav_slope_status = nav_slope_status;
            return this;
        }

        public Builder vdr_elevated_stauts(Integer vdr_elevated_stauts) {
            this.vdr_elevated_stauts = vdr_elevated_stauts;
            return this;
        }

        public Builder vdr_elevated_confidence(Float vdr_elevated_confidence) {
            this.vdr_elevated_confidence = vdr_elevated_confidence;
            return this;
        }

        public Builder vdr_relative_altitude(Float vdr_relative_altitude) {
            this.vdr_relative_altitude = vdr_relative_altitude;
            return this;
        }

        public Builder confidence_4use(Float confidence_4use) {
            this.confidence_4use = confidence_4use;
            return this;
        }

        public Builder extra_vdr(ExtraVdrPos extra_vdr) {
            this.extra_vdr = extra_vdr;
            return this;
        }

        public Builder source_4_statistics(Integer source_4_statistics) {
            this.source_4_statistics = source_4_statistics;
            return this;
        }

        public Builder vdr_source_4_statistics(Integer vdr_source_4_statistics) {
            this.vdr_source_4_statistics = vdr_source_4_statistics;
            return this;
        }

        public Builder flp_source_4_statistics(Integer flp_source_4_statistics) {
            this.flp_source_4_statistics = flp_source_4_statistics;
            return this;
        }

        public Builder scene_source_4_statistics(Integer scene_source_4_statistics) {
            this.scene_source_4_statistics = scene_source_4_statistics;
            return this;
        }

        public Builder tunnel_flag(Integer tunnel_flag) {
            this.tunnel_flag = tunnel_flag;
            return this;
        }

        public Builder bluetooth_longitude(Double bluetooth_longitude) {
            this.bluetooth_longitude = bluetooth_longitude;
            return this;
        }

        public Builder bluetooth_latitude(Double bluetooth_latitude) {
            this.bluetooth_latitude = bluetooth_latitude;
            return this;
        }

        public Builder bluetooth_speed(Float bluetooth_speed) {
            this.bluetooth_speed = bluetooth_speed;
            return this;
        }

        public Builder bluetooth_bearing(Float bluetooth_bearing) {
            this.bluetooth_bearing = bluetooth_bearing;
            return this;
        }

        public Builder bluetooth_accuracy(Float bluetooth_accuracy) {
            this.bluetooth_accuracy = bluetooth_accuracy;
            return this;
        }

        public Builder bluetooth_source(Integer bluetooth_source) {
            this.bluetooth_source = bluetooth_source;
            return this;
        }

        public Builder bluetooth_time_2_mobile(Long bluetooth_time_2_mobile) {
            this.bluetooth_time_2_mobile = bluetooth_time_2_mobile;
            return this;
        }

        public Builder ekf_latitude(Double ekf_latitude) {
            this.ekf_latitude = ekf_latitude;
            return this;
        }

        public Builder ekf_longitude(Double ekf_longitude) {
            this.ekf_longitude = ekf_longitude;
            return this;
        }

        public Builder ekf_gps_accuracy(Float ekf_gps_accuracy) {
            this.ekf_gps_accuracy = ekf_gps_accuracy;
            return this;
        }

        public Builder hdop(Float hdop) {
            this.hdop = hdop;
            return this;
        }

        public Builder fix_satellite_number(Integer fix_satellite_number) {
            this.fix_satellite_number = fix_satellite_number;
            return this;
        }

        public Builder gnss_identify_base_direnction(Float gnss_identify_base_direnction) {
            this.gnss_identify_base_direnction = gnss_identify_base_direnction;
            return this;
        }

        public Builder gnss_identify_anticlockwise_shade_tag(Integer gnss_identify_anticlockwise_shade_tag) {
            this.gnss_identify_anticlockwise_shade_tag = gnss_identify_anticlockwise_shade_tag;
            return this;
        }

        public Builder gnss_identify_clockwise_shade_tag(Integer gnss_identify_clockwise_shade_tag) {
            this.gnss_identify_clockwise_shade_tag = gnss_identify_clockwise_shade_tag;
            return this;
        }

        public Builder gnss_identify_anticlockwise_snr_avg(Float gnss_identify_anticlockwise_snr_avg) {
            this.gnss_identify_anticlockwise_snr_avg = gnss_identify_anticlockwise_snr_avg;
            return this;
        }

        public Builder gnss_identify_clockwise_snr_avg(Float gnss_identify_clockwise_snr_avg) {
            this.gnss_identify_clockwise_snr_avg = gnss_identify_clockwise_snr_avg;
            return this;
        }

        public Builder crossroad_strategy(Integer crossroad_strategy) {
            this.crossroad_strategy = crossroad_strategy;
            return this;
        }

        public Builder crossroad_result(Integer crossroad_result) {
            this.crossroad_result = crossroad_result;
            return this;
        }

        public Builder crossroad_src_lng(Double crossroad_src_lng) {
            this.crossroad_src_lng = crossroad_src_lng;
            return this;
        }

        public Builder crossroad_src_lat(Double crossroad_src_lat) {
            this.crossroad_src_lat = crossroad_src_lat;
            return this;
        }

        public Builder smooth_strategy(Integer smooth_strategy) {
            this.smooth_strategy = smooth_strategy;
            return this;
        }

        public Builder smooth_src_lon(Double smooth_src_lon) {
            this.smooth_src_lon = smooth_src_lon;
            return this;
        }

        public Builder smooth_src_lat(Double smooth_src_lat) {
            this.smooth_src_lat = smooth_src_lat;
            return this;
        }

        public Builder smooth_src_acc(Float smooth_src_acc) {
            this.smooth_src_acc = smooth_src_acc;
            return this;
        }

        @Override
        public ExtendInfo build() {
            return new ExtendInfo(this);
        }
    }
}
