package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wire message that packs the recorded GPS, sensor, tunnel and slope records for upload.
 */
public final class TraceInfo extends Message {

    public static final List<GPSTraceInfo> DEFAULT_MGPSTRACELIST = Collections.emptyList();
    public static final List<SensorDataInfo> DEFAULT_MSENSORDATAINFOLIST = Collections.emptyList();
    public static final List<TunnelDataInfo> DEFAULT_MTUNNELDATAINFOLIST = Collections.emptyList();
    public static final List<SlopeDataInfo> DEFAULT_MSLOPEDATAINFOLIST = Collections.emptyList();

    @ProtoField(tag = 1, label = Label.REPEATED, messageType = GPSTraceInfo.class)
    public final List<GPSTraceInfo> mGpsTraceList;

    @ProtoField(tag = 2, label = Label.REPEATED, messageType = SensorDataInfo.class)
    public final List<SensorDataInfo> mSensorDataInfoList;

    @ProtoField(tag = 3, label = Label.REPEATED, messageType = TunnelDataInfo.class)
    public final List<TunnelDataInfo> mTunnelDataInfoList;

    @ProtoField(tag = 4, label = Label.REPEATED, messageType = SlopeDataInfo.class)
    public final List<SlopeDataInfo> mSlopeDataInfoList;

    public TraceInfo(List<GPSTraceInfo> mGpsTraceList, List<SensorDataInfo> mSensorDataInfoList, List<TunnelDataInfo> mTunnelDataInfoList, List<SlopeDataInfo> mSlopeDataInfoList) {
        this.mGpsTraceList = immutableCopyOf(mGpsTraceList);
        this.mSensorDataInfoList = immutableCopyOf(mSensorDataInfoList);
        this.mTunnelDataInfoList = immutableCopyOf(mTunnelDataInfoList);
        this.mSlopeDataInfoList = immutableCopyOf(mSlopeDataInfoList);
    }

    private TraceInfo(Builder builder) {
        this(builder.mGpsTraceList, builder.mSensorDataInfoList, builder.mTunnelDataInfoList, builder.mSlopeDataInfoList);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TraceInfo)) return false;
        TraceInfo o = (TraceInfo) other;
        return equals(mGpsTraceList, o.mGpsTraceList)
                && equals(mSensorDataInfoList, o.mSensorDataInfoList)
                && equals(mTunnelDataInfoList, o.mTunnelDataInfoList)
                && equals(mSlopeDataInfoList, o.mSlopeDataInfoList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mGpsTraceList != null ? mGpsTraceList.hashCode() : 1);
            result = result * 37 + (mSensorDataInfoList != null ? mSensorDataInfoList.hashCode() : 1);
            result = result * 37 + (mTunnelDataInfoList != null ? mTunnelDataInfoList.hashCode() : 1);
            result = result * 37 + (mSlopeDataInfoList != null ? mSlopeDataInfoList.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TraceInfo> {

        public List<GPSTraceInfo> mGpsTraceList;
        public List<SensorDataInfo> mSensorDataInfoList;
        public List<TunnelDataInfo> mTunnelDataInfoList;
        public List<SlopeDataInfo> mSlopeDataInfoList;

        public Builder() {
        }

        public Builder(TraceInfo message) {
            super(message);
            if (message == null) return;
            this.mGpsTraceList = copyOf(message.mGpsTraceList);
            this.mSensorDataInfoList = copyOf(message.mSensorDataInfoList);
            this.mTunnelDataInfoList = copyOf(message.mTunnelDataInfoList);
            this.mSlopeDataInfoList = copyOf(message.mSlopeDataInfoList);
        }

        public Builder mGpsTraceList(List<GPSTraceInfo> mGpsTraceList) {
            this.mGpsTraceList = checkForNulls(mGpsTraceList);
            return this;
        }

        public Builder mSensorDataInfoList(List<SensorDataInfo> mSensorDataInfoList) {
            this.mSensorDataInfoList = checkForNulls(mSensorDataInfoList);
            return this;
        }

        public Builder mTunnelDataInfoList(List<TunnelDataInfo> mTunnelDataInfoList) {
            this.mTunnelDataInfoList = checkForNulls(mTunnelDataInfoList);
            return this;
        }

        public Builder mSlopeDataInfoList(List<SlopeDataInfo> mSlopeDataInfoList) {
            this.mSlopeDataInfoList = checkForNulls(mSlopeDataInfoList);
            return this;
        }

        @Override
        public TraceInfo build() {
            return new TraceInfo(this);
        }
    }
}
