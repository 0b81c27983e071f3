package com.telvevan.common.tracesdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

import java.util.List;

import okio.ByteString;

/**
 * Wire messages of the trace records (Bluetooth, GPS, sensor, cell and the batch TraceData that is
 * uploaded). Field names and types follow the callers; tags are numbered in declaration order.
 */
public final class LocInfoProtoBuf {

    private LocInfoProtoBuf() {
    }

    public static final class BluetoothInfo extends Message {
        private static final long serialVersionUID = 0L;

        @ProtoField(tag = 1, type = Message.Datatype.INT64)
        public final Long time;

        @ProtoField(tag = 2, messageType = Bluetooth.class, label = Message.Label.REPEATED)
        public final List<Bluetooth> bluetooth;

        private BluetoothInfo(Builder builder) {
            this.time = builder.time;
            this.bluetooth = immutableCopyOf(builder.bluetooth);
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<BluetoothInfo> {
            public Long time;
            public List<Bluetooth> bluetooth;

            public Builder() {
            }

            public Builder time(Long time) {
                this.time = time;
                return this;
            }

            public Builder bluetooth(List<Bluetooth> bluetooth) {
                this.bluetooth = checkForNulls(bluetooth);
                return this;
            }

            @Override
            public BluetoothInfo build() {
                return new BluetoothInfo(this);
            }
        }

        public static final class Bluetooth extends Message {
            private static final long serialVersionUID = 0L;

            @ProtoField(tag = 1, type = Message.Datatype.INT64)
            public final Long time;

            @ProtoField(tag = 2, type = Message.Datatype.INT64)
            public final Long timeDiff;

            @ProtoField(tag = 3, type = Message.Datatype.STRING)
            public final String address;

            @ProtoField(tag = 4, type = Message.Datatype.STRING)
            public final String name;

            @ProtoField(tag = 5, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
            public final List<String> uuid;

            @ProtoField(tag = 6, type = Message.Datatype.INT32)
            public final Integer type;

            @ProtoField(tag = 7, type = Message.Datatype.INT64)
            public final Long mac;

            @ProtoField(tag = 8, type = Message.Datatype.STRING)
            public final String alias;

            @ProtoField(tag = 9, type = Message.Datatype.INT32)
            public final Integer bonded;

            @ProtoField(tag = 10, type = Message.Datatype.INT32)
            public final Integer rssi;

            @ProtoField(tag = 11, type = Message.Datatype.INT64)
            public final Long major;

            @ProtoField(tag = 12, type = Message.Datatype.INT64)
            public final Long minor;

            @ProtoField(tag = 13, type = Message.Datatype.INT32)
            public final Integer txPower;

            @ProtoField(tag = 14, type = Message.Datatype.BYTES)
            public final ByteString bytesData;

            @ProtoField(tag = 15, type = Message.Datatype.STRING)
            public final String majorType;

            @ProtoField(tag = 16, type = Message.Datatype.DOUBLE)
            public final Double distanceD;

            @ProtoField(tag = 17, type = Message.Datatype.STRING)
            public final String macStr;

            private Bluetooth(Builder builder) {
                this.time = builder.time;
                this.timeDiff = builder.timeDiff;
                this.address = builder.address;
                this.name = builder.name;
                this.uuid = immutableCopyOf(builder.uuid);
                this.type = builder.type;
                this.mac = builder.mac;
                this.alias = builder.alias;
                this.bonded = builder.bonded;
                this.rssi = builder.rssi;
                this.major = builder.major;
                this.minor = builder.minor;
                this.txPower = builder.txPower;
                this.bytesData = builder.bytesData;
                this.majorType = builder.majorType;
                this.distanceD = builder.distanceD;
                this.macStr = builder.macStr;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<Bluetooth> {
                public Long time;
                public Long timeDiff;
                public String address;
                public String name;
                public List<String> uuid;
                public Integer type;
                public Long mac;
                public String alias;
                public Integer bonded;
                public Integer rssi;
                public Long major;
                public Long minor;
                public Integer txPower;
                public ByteString bytesData;
                public String majorType;
                public Double distanceD;
                public String macStr;

                public Builder() {
                }

                public Builder time(Long time) {
                    this.time = time;
                    return this;
                }

                public Builder timeDiff(Long timeDiff) {
                    this.timeDiff = timeDiff;
                    return this;
                }

                public Builder address(String address) {
                    this.address = address;
                    return this;
                }

                public Builder name(String name) {
                    this.name = name;
                    return this;
                }

                public Builder uuid(List<String> uuid) {
                    this.uuid = checkForNulls(uuid);
                    return this;
                }

                public Builder type(Integer type) {
                    this.type = type;
                    return this;
                }

                public Builder mac(Long mac) {
                    this.mac = mac;
                    return this;
                }

                public Builder alias(String alias) {
                    this.alias = alias;
                    return this;
                }

                public Builder bonded(Integer bonded) {
                    this.bonded = bonded;
                    return this;
                }

                public Builder rssi(Integer rssi) {
                    this.rssi = rssi;
                    return this;
                }

                public Builder major(Long major) {
                    this.major = major;
                    return this;
                }

                public Builder minor(Long minor) {
                    this.minor = minor;
                    return this;
                }

                public Builder txPower(Integer txPower) {
                    this.txPower = txPower;
                    return this;
                }

                public Builder bytesData(ByteString bytesData) {
                    this.bytesData = bytesData;
                    return this;
                }

                public Builder majorType(String majorType) {
                    this.majorType = majorType;
                    return this;
                }

                public Builder distanceD(Double distanceD) {
                    this.distanceD = distanceD;
                    return this;
                }

                public Builder macStr(String macStr) {
                    this.macStr = macStr;
                    return this;
                }

                @Override
                public Bluetooth build() {
                    return new Bluetooth(this);
                }
            }
        }
    }

    public static final class CellInfo extends Message {
        private static final long serialVersionUID = 0L;

        private CellInfo(Builder builder) {
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<CellInfo> {

            public Builder() {
            }

            @Override
            public CellInfo build() {
                return new CellInfo(this);
            }
        }

        public enum CellType implements ProtoEnum {
            UNKNOWN(0),
            GSM(1),
            CDMA(2),
            LTE(3),
            NR(4);

            private final int value;

            CellType(int value) {
                this.value = value;
            }

            @Override
            public int getValue() {
                return value;
            }
        }
    }

    public static final class WifiInfo extends Message {
        private static final long serialVersionUID = 0L;

        private WifiInfo(Builder builder) {
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<WifiInfo> {

            public Builder() {
            }

            @Override
            public WifiInfo build() {
                return new WifiInfo(this);
            }
        }
    }

    public static final class GpsInfo extends Message {
        private static final long serialVersionUID = 0L;

        @ProtoField(tag = 1, type = Message.Datatype.INT64)
        public final Long time;

        @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
        public final Double longitude;

        @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
        public final Double latitude;

        @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
        public final Double altitude;

        @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
        public final Float accuracy;

        @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
        public final Float pdop;

        @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
        public final Float hdop;

        @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
        public final Float vdop;

        @ProtoField(tag = 9, type = Message.Datatype.FLOAT)
        public final Float speed;

        @ProtoField(tag = 10, type = Message.Datatype.INT64)
        public final Long gps_ts;

        @ProtoField(tag = 11, type = Message.Datatype.FLOAT)
        public final Float bearing;

        @ProtoField(tag = 12, type = Message.Datatype.INT32)
        public final Integer num_satellites;

        @ProtoField(tag = 13, type = Message.Datatype.INT32)
        public final Integer coordinate_type;

        @ProtoField(tag = 14, messageType = SatelliteInfo.class, label = Message.Label.REPEATED)
        public final List<SatelliteInfo> satellite;

        private GpsInfo(Builder builder) {
            this.time = builder.time;
            this.longitude = builder.longitude;
            this.latitude = builder.latitude;
            this.altitude = builder.altitude;
            this.accuracy = builder.accuracy;
            this.pdop = builder.pdop;
            this.hdop = builder.hdop;
            this.vdop = builder.vdop;
            this.speed = builder.speed;
            this.gps_ts = builder.gps_ts;
            this.bearing = builder.bearing;
            this.num_satellites = builder.num_satellites;
            this.coordinate_type = builder.coordinate_type;
            this.satellite = immutableCopyOf(builder.satellite);
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<GpsInfo> {
            public Long time;
            public Double longitude;
            public Double latitude;
            public Double altitude;
            public Float accuracy;
            public Float pdop;
            public Float hdop;
            public Float vdop;
            public Float speed;
            public Long gps_ts;
            public Float bearing;
            public Integer num_satellites;
            public Integer coordinate_type;
            public List<SatelliteInfo> satellite;

            public Builder() {
            }

            public Builder time(Long time) {
                this.time = time;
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

            public Builder accuracy(Float accuracy) {
                this.accuracy = accuracy;
                return this;
            }

            public Builder pdop(Float pdop) {
                this.pdop = pdop;
                return this;
            }

            public Builder hdop(Float hdop) {
                this.hdop = hdop;
                return this;
            }

            public Builder vdop(Float vdop) {
                this.vdop = vdop;
                return this;
            }

            public Builder speed(Float speed) {
                this.speed = speed;
                return this;
            }

            public Builder gps_ts(Long gps_ts) {
                this.gps_ts = gps_ts;
                return this;
            }

            public Builder bearing(Float bearing) {
                this.bearing = bearing;
                return this;
            }

            public Builder num_satellites(Integer num_satellites) {
                this.num_satellites = num_satellites;
                return this;
            }

            public Builder coordinate_type(Integer coordinate_type) {
                this.coordinate_type = coordinate_type;
                return this;
            }

            public Builder satellite(List<SatelliteInfo> satellite) {
                this.satellite = checkForNulls(satellite);
                return this;
            }

            @Override
            public GpsInfo build() {
                return new GpsInfo(this);
            }
        }

        public static final class SatelliteInfo extends Message {
            private static final long serialVersionUID = 0L;

            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float azimuth;

            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float elevation;

            @ProtoField(tag = 3, type = Message.Datatype.INT32)
            public final Integer prn;

            @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
            public final Float snr;

            @ProtoField(tag = 5, type = Message.Datatype.BOOL)
            public final Boolean useInFix;

            private SatelliteInfo(Builder builder) {
                this.azimuth = builder.azimuth;
                this.elevation = builder.elevation;
                this.prn = builder.prn;
                this.snr = builder.snr;
                this.useInFix = builder.useInFix;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<SatelliteInfo> {
                public Float azimuth;
                public Float elevation;
                public Integer prn;
                public Float snr;
                public Boolean useInFix;

                public Builder() {
                }

                public Builder azimuth(Float azimuth) {
                    this.azimuth = azimuth;
                    return this;
                }

                public Builder elevation(Float elevation) {
                    this.elevation = elevation;
                    return this;
                }

                public Builder prn(Integer prn) {
                    this.prn = prn;
                    return this;
                }

                public Builder snr(Float snr) {
                    this.snr = snr;
                    return this;
                }

                public Builder useInFix(Boolean useInFix) {
                    this.useInFix = useInFix;
                    return this;
                }

                @Override
                public SatelliteInfo build() {
                    return new SatelliteInfo(this);
                }
            }
        }
    }

    public static final class ExtraLocInfo extends Message {
        private static final long serialVersionUID = 0L;

        private ExtraLocInfo(Builder builder) {
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<ExtraLocInfo> {

            public Builder() {
            }

            @Override
            public ExtraLocInfo build() {
                return new ExtraLocInfo(this);
            }
        }
    }

    public static final class EnvInfo extends Message {
        private static final long serialVersionUID = 0L;

        private EnvInfo(Builder builder) {
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<EnvInfo> {

            public Builder() {
            }

            @Override
            public EnvInfo build() {
                return new EnvInfo(this);
            }
        }
    }

    public static final class GoogleFLPInfo extends Message {
        private static final long serialVersionUID = 0L;

        private GoogleFLPInfo(Builder builder) {
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<GoogleFLPInfo> {

            public Builder() {
            }

            @Override
            public GoogleFLPInfo build() {
                return new GoogleFLPInfo(this);
            }
        }
    }

    public static final class SensorDesInfo extends Message {
        private static final long serialVersionUID = 0L;

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String uid;

        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String order_id;

        @ProtoField(tag = 3, type = Message.Datatype.INT64)
        public final Long timestamp;

        @ProtoField(tag = 4, messageType = SensorDes.class, label = Message.Label.REPEATED)
        public final List<SensorDes> sensor_des_list;

        private SensorDesInfo(Builder builder) {
            this.uid = builder.uid;
            this.order_id = builder.order_id;
            this.timestamp = builder.timestamp;
            this.sensor_des_list = immutableCopyOf(builder.sensor_des_list);
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<SensorDesInfo> {
            public String uid;
            public String order_id;
            public Long timestamp;
            public List<SensorDes> sensor_des_list;

            public Builder() {
            }

            public Builder uid(String uid) {
                this.uid = uid;
                return this;
            }

            public Builder order_id(String order_id) {
                this.order_id = order_id;
                return this;
            }

            public Builder timestamp(Long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public Builder sensor_des_list(List<SensorDes> sensor_des_list) {
                this.sensor_des_list = checkForNulls(sensor_des_list);
                return this;
            }

            @Override
            public SensorDesInfo build() {
                return new SensorDesInfo(this);
            }
        }

        public static final class SensorDes extends Message {
            private static final long serialVersionUID = 0L;

            @ProtoField(tag = 1, type = Message.Datatype.STRING)
            public final String name;

            @ProtoField(tag = 2, type = Message.Datatype.STRING)
            public final String vendor;

            @ProtoField(tag = 3, type = Message.Datatype.INT32)
            public final Integer version;

            @ProtoField(tag = 4, type = Message.Datatype.INT32)
            public final Integer type;

            @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
            public final Float max_range;

            @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
            public final Float resolution;

            @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
            public final Float power;

            @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
            public final Float min_delay;

            private SensorDes(Builder builder) {
                this.name = builder.name;
                this.vendor = builder.vendor;
                this.version = builder.version;
                this.type = builder.type;
                this.max_range = builder.max_range;
                this.resolution = builder.resolution;
                this.power = builder.power;
                this.min_delay = builder.min_delay;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<SensorDes> {
                public String name;
                public String vendor;
                public Integer version;
                public Integer type;
                public Float max_range;
                public Float resolution;
                public Float power;
                public Float min_delay;

                public Builder() {
                }

                public Builder name(String name) {
                    this.name = name;
                    return this;
                }

                public Builder vendor(String vendor) {
                    this.vendor = vendor;
                    return this;
                }

                public Builder version(Integer version) {
                    this.version = version;
                    return this;
                }

                public Builder type(Integer type) {
                    this.type = type;
                    return this;
                }

                public Builder max_range(Float max_range) {
                    this.max_range = max_range;
                    return this;
                }

                public Builder resolution(Float resolution) {
                    this.resolution = resolution;
                    return this;
                }

                public Builder power(Float power) {
                    this.power = power;
                    return this;
                }

                public Builder min_delay(Float min_delay) {
                    this.min_delay = min_delay;
                    return this;
                }

                public Builder setName(String name) {
                    return name(name);
                }

                public Builder setVendor(String vendor) {
                    return vendor(vendor);
                }

                public Builder setVersion(Integer version) {
                    return version(version);
                }

                public Builder setType(Integer type) {
                    return type(type);
                }

                public Builder setMax_range(Float max_range) {
                    return max_range(max_range);
                }

                public Builder setResolution(Float resolution) {
                    return resolution(resolution);
                }

                public Builder setPower(Float power) {
                    return power(power);
                }

                public Builder setMin_delay(Float min_delay) {
                    return min_delay(min_delay);
                }

                @Override
                public SensorDes build() {
                    return new SensorDes(this);
                }
            }
        }
    }

    public static final class SensorGpsInfo extends Message {
        private static final long serialVersionUID = 0L;

        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float lon;

        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float lat;

        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float altitude;

        @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
        public final Float accuracy;

        @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
        public final Float speed;

        @ProtoField(tag = 6, type = Message.Datatype.INT32)
        public final Integer sate_num;

        @ProtoField(tag = 7, type = Message.Datatype.INT32)
        public final Integer use_in_fixs;

        private SensorGpsInfo(Builder builder) {
            this.lon = builder.lon;
            this.lat = builder.lat;
            this.altitude = builder.altitude;
            this.accuracy = builder.accuracy;
            this.speed = builder.speed;
            this.sate_num = builder.sate_num;
            this.use_in_fixs = builder.use_in_fixs;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<SensorGpsInfo> {
            public Float lon;
            public Float lat;
            public Float altitude;
            public Float accuracy;
            public Float speed;
            public Integer sate_num;
            public Integer use_in_fixs;

            public Builder() {
            }

            public Builder lon(Float lon) {
                this.lon = lon;
                return this;
            }

            public Builder lat(Float lat) {
                this.lat = lat;
                return this;
            }

            public Builder altitude(Float altitude) {
                this.altitude = altitude;
                return this;
            }

            public Builder accuracy(Float accuracy) {
                this.accuracy = accuracy;
                return this;
            }

            public Builder speed(Float speed) {
                this.speed = speed;
                return this;
            }

            public Builder sate_num(Integer sate_num) {
                this.sate_num = sate_num;
                return this;
            }

            public Builder use_in_fixs(Integer use_in_fixs) {
                this.use_in_fixs = use_in_fixs;
                return this;
            }

            public Builder setLon(Float lon) {
                return lon(lon);
            }

            public Builder setLat(Float lat) {
                return lat(lat);
            }

            public Builder setAltitude(Float altitude) {
                return altitude(altitude);
            }

            public Builder setAccuracy(Float accuracy) {
                return accuracy(accuracy);
            }

            public Builder setSpeed(Float speed) {
                return speed(speed);
            }

            public Builder setSate_num(Integer sate_num) {
                return sate_num(sate_num);
            }

            public Builder setUse_in_fixs(Integer use_in_fixs) {
                return use_in_fixs(use_in_fixs);
            }

            @Override
            public SensorGpsInfo build() {
                return new SensorGpsInfo(this);
            }
        }
    }

    public static final class SensorDataInfo extends Message {
        private static final long serialVersionUID = 0L;

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String uid;

        @ProtoField(tag = 2, type = Message.Datatype.INT64)
        public final Long timestamp;

        @ProtoField(tag = 3, messageType = SensorData.class, label = Message.Label.REPEATED)
        public final List<SensorData> sensor_data_list;

        private SensorDataInfo(Builder builder) {
            this.uid = builder.uid;
            this.timestamp = builder.timestamp;
            this.sensor_data_list = immutableCopyOf(builder.sensor_data_list);
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<SensorDataInfo> {
            public String uid;
            public Long timestamp;
            public List<SensorData> sensor_data_list;

            public Builder() {
            }

            public Builder uid(String uid) {
                this.uid = uid;
                return this;
            }

            public Builder timestamp(Long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public Builder sensor_data_list(List<SensorData> sensor_data_list) {
                this.sensor_data_list = checkForNulls(sensor_data_list);
                return this;
            }

            @Override
            public SensorDataInfo build() {
                return new SensorDataInfo(this);
            }
        }

        public static final class Gyroscope extends Message {
            private static final long serialVersionUID = 0L;

            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float x_axis;

            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float y_axis;

            @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
            public final Float z_axis;

            private Gyroscope(Builder builder) {
                this.x_axis = builder.x_axis;
                this.y_axis = builder.y_axis;
                this.z_axis = builder.z_axis;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<Gyroscope> {
                public Float x_axis;
                public Float y_axis;
                public Float z_axis;

                public Builder() {
                }

                public Builder x_axis(Float x_axis) {
                    this.x_axis = x_axis;
                    return this;
                }

                public Builder y_axis(Float y_axis) {
                    this.y_axis = y_axis;
                    return this;
                }

                public Builder z_axis(Float z_axis) {
                    this.z_axis = z_axis;
                    return this;
                }

                @Override
                public Gyroscope build() {
                    return new Gyroscope(this);
                }
            }
        }

        public static final class Accelerometer extends Message {
            private static final long serialVersionUID = 0L;

            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float x_axis;

            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float y_axis;

            @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
            public final Float z_axis;

            private Accelerometer(Builder builder) {
                this.x_axis = builder.x_axis;
                this.y_axis = builder.y_axis;
                this.z_axis = builder.z_axis;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<Accelerometer> {
                public Float x_axis;
                public Float y_axis;
                public Float z_axis;

                public Builder() {
                }

                public Builder x_axis(Float x_axis) {
                    this.x_axis = x_axis;
                    return this;
                }

                public Builder y_axis(Float y_axis) {
                    this.y_axis = y_axis;
                    return this;
                }

                public Builder z_axis(Float z_axis) {
                    this.z_axis = z_axis;
                    return this;
                }

                @Override
                public Accelerometer build() {
                    return new Accelerometer(this);
                }
            }
        }

        public static final class Magnetic extends Message {
            private static final long serialVersionUID = 0L;

            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float x_axis;

            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float y_axis;

            @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
            public final Float z_axis;

            private Magnetic(Builder builder) {
                this.x_axis = builder.x_axis;
                this.y_axis = builder.y_axis;
                this.z_axis = builder.z_axis;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<Magnetic> {
                public Float x_axis;
                public Float y_axis;
                public Float z_axis;

                public Builder() {
                }

                public Builder x_axis(Float x_axis) {
                    this.x_axis = x_axis;
                    return this;
                }

                public Builder y_axis(Float y_axis) {
                    this.y_axis = y_axis;
                    return this;
                }

                public Builder z_axis(Float z_axis) {
                    this.z_axis = z_axis;
                    return this;
                }

                @Override
                public Magnetic build() {
                    return new Magnetic(this);
                }
            }
        }

        public static final class Gravity extends Message {
            private static final long serialVersionUID = 0L;

            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float x_axis;

            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float y_axis;

            @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
            public final Float z_axis;

            private Gravity(Builder builder) {
                this.x_axis = builder.x_axis;
                this.y_axis = builder.y_axis;
                this.z_axis = builder.z_axis;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<Gravity> {
                public Float x_axis;
                public Float y_axis;
                public Float z_axis;

                public Builder() {
                }

                public Builder x_axis(Float x_axis) {
                    this.x_axis = x_axis;
                    return this;
                }

                public Builder y_axis(Float y_axis) {
                    this.y_axis = y_axis;
                    return this;
                }

                public Builder z_axis(Float z_axis) {
                    this.z_axis = z_axis;
                    return this;
                }

                @Override
                public Gravity build() {
                    return new Gravity(this);
                }
            }
        }

        public static final class RotationVector extends Message {
            private static final long serialVersionUID = 0L;

            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float x_axis;

            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float y_axis;

            @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
            public final Float z_axis;

            private RotationVector(Builder builder) {
                this.x_axis = builder.x_axis;
                this.y_axis = builder.y_axis;
                this.z_axis = builder.z_axis;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<RotationVector> {
                public Float x_axis;
                public Float y_axis;
                public Float z_axis;

                public Builder() {
                }

                public Builder x_axis(Float x_axis) {
                    this.x_axis = x_axis;
                    return this;
                }

                public Builder y_axis(Float y_axis) {
                    this.y_axis = y_axis;
                    return this;
                }

                public Builder z_axis(Float z_axis) {
                    this.z_axis = z_axis;
                    return this;
                }

                @Override
                public RotationVector build() {
                    return new RotationVector(this);
                }
            }
        }

        public static final class SensorData extends Message {
            private static final long serialVersionUID = 0L;

            @ProtoField(tag = 1, type = Message.Datatype.INT32)
            public final Integer info_type;

            @ProtoField(tag = 2)
            public final Gyroscope gyroscope;

            @ProtoField(tag = 3, type = Message.Datatype.INT32)
            public final Integer gyro_dt;

            @ProtoField(tag = 4)
            public final Accelerometer acceleration;

            @ProtoField(tag = 5)
            public final Magnetic magnetic;

            @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
            public final Float pressure;

            @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
            public final Float light;

            @ProtoField(tag = 8, type = Message.Datatype.INT32)
            public final Integer temperature;

            @ProtoField(tag = 9, type = Message.Datatype.INT32)
            public final Integer distance;

            @ProtoField(tag = 10)
            public final Gravity gravity;

            @ProtoField(tag = 11)
            public final RotationVector rotation_vector;

            @ProtoField(tag = 12)
            public final SensorGpsInfo gps;

            private SensorData(Builder builder) {
                this.info_type = builder.info_type;
                this.gyroscope = builder.gyroscope;
                this.gyro_dt = builder.gyro_dt;
                this.acceleration = builder.acceleration;
                this.magnetic = builder.magnetic;
                this.pressure = builder.pressure;
                this.light = builder.light;
                this.temperature = builder.temperature;
                this.distance = builder.distance;
                this.gravity = builder.gravity;
                this.rotation_vector = builder.rotation_vector;
                this.gps = builder.gps;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<SensorData> {
                public Integer info_type;
                public Gyroscope gyroscope;
                public Integer gyro_dt;
                public Accelerometer acceleration;
                public Magnetic magnetic;
                public Float pressure;
                public Float light;
                public Integer temperature;
                public Integer distance;
                public Gravity gravity;
                public RotationVector rotation_vector;
                public SensorGpsInfo gps;

                public Builder() {
                }

                public Builder info_type(Integer info_type) {
                    this.info_type = info_type;
                    return this;
                }

                public Builder gyroscope(Gyroscope gyroscope) {
                    this.gyroscope = gyroscope;
                    return this;
                }

                public Builder gyro_dt(Integer gyro_dt) {
                    this.gyro_dt = gyro_dt;
                    return this;
                }

                public Builder acceleration(Accelerometer acceleration) {
                    this.acceleration = acceleration;
                    return this;
                }

                public Builder magnetic(Magnetic magnetic) {
                    this.magnetic = magnetic;
                    return this;
                }

                public Builder pressure(Float pressure) {
                    this.pressure = pressure;
                    return this;
                }

                public Builder light(Float light) {
                    this.light = light;
                    return this;
                }

                public Builder temperature(Integer temperature) {
                    this.temperature = temperature;
                    return this;
                }

                public Builder distance(Integer distance) {
                    this.distance = distance;
                    return this;
                }

                public Builder gravity(Gravity gravity) {
                    this.gravity = gravity;
                    return this;
                }

                public Builder rotation_vector(RotationVector rotation_vector) {
                    this.rotation_vector = rotation_vector;
                    return this;
                }

                public Builder gps(SensorGpsInfo gps) {
                    this.gps = gps;
                    return this;
                }

                public Builder setInfo_type(Integer info_type) {
                    return info_type(info_type);
                }

                public Builder setGyroscope(Gyroscope gyroscope) {
                    return gyroscope(gyroscope);
                }

                public Builder setGyro_dt(Integer gyro_dt) {
                    return gyro_dt(gyro_dt);
                }

                public Builder setAcceleration(Accelerometer acceleration) {
                    return acceleration(acceleration);
                }

                public Builder setMagnetic(Magnetic magnetic) {
                    return magnetic(magnetic);
                }

                public Builder setPressure(Float pressure) {
                    return pressure(pressure);
                }

                public Builder setLight(Float light) {
                    return light(light);
                }

                public Builder setTemperature(Integer temperature) {
                    return temperature(temperature);
                }

                public Builder setDistance(Integer distance) {
                    return distance(distance);
                }

                public Builder setGravity(Gravity gravity) {
                    return gravity(gravity);
                }

                public Builder setRotation_vector(RotationVector rotation_vector) {
                    return rotation_vector(rotation_vector);
                }

                public Builder setGps(SensorGpsInfo gps) {
                    return gps(gps);
                }

                @Override
                public SensorData build() {
                    return new SensorData(this);
                }
            }
        }
    }

    public static final class TraceData extends Message {
        private static final long serialVersionUID = 0L;

        @ProtoField(tag = 1, messageType = CellInfo.class, label = Message.Label.REPEATED)
        public final List<CellInfo> cell_list;

        @ProtoField(tag = 2, messageType = WifiInfo.class, label = Message.Label.REPEATED)
        public final List<WifiInfo> wifi_list;

        @ProtoField(tag = 3, messageType = GpsInfo.class, label = Message.Label.REPEATED)
        public final List<GpsInfo> gps_list;

        @ProtoField(tag = 4, messageType = ExtraLocInfo.class, label = Message.Label.REPEATED)
        public final List<ExtraLocInfo> extra_loc_list;

        @ProtoField(tag = 5, messageType = EnvInfo.class, label = Message.Label.REPEATED)
        public final List<EnvInfo> env_list;

        @ProtoField(tag = 6, messageType = SensorDesInfo.class, label = Message.Label.REPEATED)
        public final List<SensorDesInfo> sensor_des_list;

        @ProtoField(tag = 7, messageType = SensorDataInfo.class, label = Message.Label.REPEATED)
        public final List<SensorDataInfo> sensor_data_list;

        @ProtoField(tag = 8, messageType = GoogleFLPInfo.class, label = Message.Label.REPEATED)
        public final List<GoogleFLPInfo> google_flp_list;

        private TraceData(Builder builder) {
            this.cell_list = immutableCopyOf(builder.cell_list);
            this.wifi_list = immutableCopyOf(builder.wifi_list);
            this.gps_list = immutableCopyOf(builder.gps_list);
            this.extra_loc_list = immutableCopyOf(builder.extra_loc_list);
            this.env_list = immutableCopyOf(builder.env_list);
            this.sensor_des_list = immutableCopyOf(builder.sensor_des_list);
            this.sensor_data_list = immutableCopyOf(builder.sensor_data_list);
            this.google_flp_list = immutableCopyOf(builder.google_flp_list);
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<TraceData> {
            public List<CellInfo> cell_list;
            public List<WifiInfo> wifi_list;
            public List<GpsInfo> gps_list;
            public List<ExtraLocInfo> extra_loc_list;
            public List<EnvInfo> env_list;
            public List<SensorDesInfo> sensor_des_list;
            public List<SensorDataInfo> sensor_data_list;
            public List<GoogleFLPInfo> google_flp_list;

            public Builder() {
            }

            public Builder cell_list(List<CellInfo> cell_list) {
                this.cell_list = checkForNulls(cell_list);
                return this;
            }

            public Builder wifi_list(List<WifiInfo> wifi_list) {
                this.wifi_list = checkForNulls(wifi_list);
                return this;
            }

            public Builder gps_list(List<GpsInfo> gps_list) {
                this.gps_list = checkForNulls(gps_list);
                return this;
            }

            public Builder extra_loc_list(List<ExtraLocInfo> extra_loc_list) {
                this.extra_loc_list = checkForNulls(extra_loc_list);
                return this;
            }

            public Builder env_list(List<EnvInfo> env_list) {
                this.env_list = checkForNulls(env_list);
                return this;
            }

            public Builder sensor_des_list(List<SensorDesInfo> sensor_des_list) {
                this.sensor_des_list = checkForNulls(sensor_des_list);
                return this;
            }

            public Builder sensor_data_list(List<SensorDataInfo> sensor_data_list) {
                this.sensor_data_list = checkForNulls(sensor_data_list);
                return this;
            }

            public Builder google_flp_list(List<GoogleFLPInfo> google_flp_list) {
                this.google_flp_list = checkForNulls(google_flp_list);
                return this;
            }

            @Override
            public TraceData build() {
                return new TraceData(this);
            }
        }
    }
}
