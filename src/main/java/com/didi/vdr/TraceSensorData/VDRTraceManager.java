/*
 * Collects trace data while running: GPS fixes, tunnel and slope flags, and raw sensor samples
 * become protobuf byte arrays that are handed to DBHandler. start() first checks the trace's
 * remaining time with TraceTimeManger. It then starts a HandlerThread and gives that thread's
 * Handler to DBHandler and UploadManager. recordSensor buffers samples in sensorDataList, writes
 * them out as one record whenever batchSize is reached, and calls stop() once the time window is
 * used up. stop() writes any partial batch and quits the thread. The class also reads and writes
 * the id, the upload-failure time, the earliest insert time and the success/fail counters in the
 * "vdr_trace_sdk_pref" preferences.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.NmeaInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.SlopeDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.TunnelDataInfo;
import com.didi.vdr.entity.GPSData;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集到的传感器数据先放入队列中，每当队列达到500条就将其写入数据库。
 */
public class VDRTraceManager {

    /**
     * Double-checked locking in getInstance relies on this field being volatile, so another thread
     * never sees a half-built instance.
     */
    private static volatile VDRTraceManager instance;
    private ArrayList<SensorDataInfo.SensorData> sensorDataList;

    /* 本批数据的获取起始时间 */
    private long batchStartTime;

    /* 各类传感器上一个采样点的时间 */
    private long accelTime;
    /**
     * A value of 0 means no sample of that type has been seen since construction or the last
     * stop(), which resets all four.
     */
    private long gyroTime;
    private long barometerTime;
    private long magnetTime;

    /* 上传间隔时间
     * unit:ms
     * */
    private long uploadInterval = 1 * 1000;

    /* 上次传感器类型 */
    private int lastSensorState = -1;

    private Context context;

    private volatile boolean running = false;
    /**
     * recordSensor writes the list out when its size equals this value, before adding the new
     * sample, so each full batch holds exactly 500 entries.
     */
    private int batchSize = 500;
    private HandlerThread handlerThread;
    /**
     * This is created in start() and set to null in stop(); between those calls DBHandler and
     * UploadManager post their work to it.
     */
    private volatile Handler handler;

    private final TraceTimeManger timeManager;

    /**
     * The application context is kept because the singleton outlives any caller. Saved time state
     * is loaded at once, so start() can judge the remaining time.
     */
    private VDRTraceManager(Context context) {
        this.context = context.getApplicationContext();
        sensorDataList = new ArrayList<>();
        batchStartTime = 0;
        accelTime = 0;
        gyroTime = 0;
        barometerTime = 0;
        magnetTime = 0;
        timeManager = TraceTimeManger.getInstance(this.context);
        timeManager.load();
    }

    /**
     * Only the context from the first call is used; contexts passed on later calls are ignored.
     */
    public static VDRTraceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VDRTraceManager.class) {
                if (instance == null) {
                    instance = new VDRTraceManager(context);
                }
            }
        }
        return instance;
    }

    public final void setTimeWindow(long duration) {
        timeManager.setMaxDuration(duration);
    }

    public final boolean isRunning() {
        return running;
    }

    public final void start() {
        synchronized (this) {
            if (running) {
                return;
            }

            // 计算当前轨迹的剩余时间
            timeManager.markStart();
            // If the window is already used up, start() returns before creating the thread, so
            // running stays false and every record call is a no-op.
            if (!timeManager.hasRemainingTime()) {
                return;
            }

            try {
                handlerThread = new HandlerThread("COLLECT_VDR_SENSOR");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
                // Sharing one Handler means database writes and upload scheduling run in order on
                // the collector thread.
                DBHandler.getInstance(context.getApplicationContext()).setHandler(handler);
                UploadManager.getInstance(context.getApplicationContext()).setHandler(handler);
                running = true;
                SystemUtils.log(
                        Log.INFO,
                        "new_vdr",
                        "internal trace start at" + System.currentTimeMillis(),
                        null);

            } catch (Exception ignore) {

            }
            // This sits outside the try, so the one-day report interval (86400000 ms) is set even
            // when thread setup threw.
            UploadManager.getInstance(context).setReportInterval(86400000L);
        }
    }

    public final void stop() {
        synchronized (this) {
            if (!running) {
                return;
            }
            // Elapsed time is saved before the flush, so the next start() continues from the same
            // remaining time.
            timeManager.save();
            try {
                // A partial batch is written out; quitSafely lets the queued write run before the thread ends.
                if (sensorDataList.size() > 0) {
                    SensorDataInfo.Builder sensorLog = new SensorDataInfo.Builder();
                    sensorLog.mTimeStamp(batchStartTime);
                    sensorLog.mSensorDataList(sensorDataList);
                    DBHandler.getInstance(context).saveSensor(sensorLog.build().toByteArray());
                }
                handlerThread.quitSafely();
                handlerThread = null;
                handler = null;
                running = false;

                // With these reset, samples after a restart are dropped again until both an
                // accelerometer and a gyroscope sample have arrived.
                accelTime = 0;
                gyroTime = 0;
                barometerTime = 0;
                magnetTime = 0;
                sensorDataList.clear();
                SystemUtils.log(
                        Log.INFO,
                        "new_vdr",
                        "internal trace stop at" + System.currentTimeMillis(),
                        null);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Each fix is written at once as its own record with no batching, and the device's wall-clock
     * time is stored next to the GPS timestamp.
     */
    public final void recordGps(GPSData gpsLog, List<NmeaInfo> nmeaList) {
        if (!running) {
            return;
        }

        GPSTraceInfo.Builder sensorLog = new GPSTraceInfo.Builder();
        sensorLog.mLon(gpsLog.mLon);
        sensorLog.mLat(gpsLog.mLat);
        sensorLog.mAltitude(gpsLog.mAltitude);

        sensorLog.mAccuracy(gpsLog.mAccuracy);
        sensorLog.mSpeed(gpsLog.mSpeed);
        sensorLog.mHasAlmanacNumber(gpsLog.mHasAlmanacNumber);
        sensorLog.mHasEphemerisNumber(gpsLog.mHasEphemerisNumber);

        sensorLog.mSatelliteNumber(gpsLog.mSatelliteNumber);
        sensorLog.mUseInFixNumber(gpsLog.mUseInFixNumber);
        sensorLog.mBearing(gpsLog.mBearing);
        sensorLog.mTimeStamp(gpsLog.mTimestamps);

        long now = System.currentTimeMillis();
        sensorLog.mLocalTimeStamp(now);

        sensorLog.hdop(gpsLog.hdop);
        sensorLog.pdop(gpsLog.pdop);
        sensorLog.vdop(gpsLog.vdop);
        sensorLog.snr(gpsLog.snr);

        sensorLog.mSatelliteInfos(gpsLog.mSatelliteInfos);
        sensorLog.mOrderId(gpsLog.mOrderId);

        sensorLog.mNmeaInfo(nmeaList);
        sensorLog.mGpsSource(gpsLog.mGpsSource);
        DBHandler.getInstance(context).saveGps(sensorLog.build().toByteArray());
    }

    public final void recordTunnel(int tunnelFlag) {
        if (!running) {
            return;
        }

        TunnelDataInfo.Builder sensorLog = new TunnelDataInfo.Builder();
        sensorLog.mTimeStamp(System.currentTimeMillis()).mTunnelFlag(tunnelFlag);

        DBHandler.getInstance(context).saveTunnelFlag(sensorLog.build().toByteArray());
    }

    public final void recordSlope(int slopeFlag) {
        if (!running) {
            return;
        }

        SlopeDataInfo.Builder sensorLog = new SlopeDataInfo.Builder();
        sensorLog.mTimeStamp(System.currentTimeMillis()).mSlopeStatus(slopeFlag);

        DBHandler.getInstance(context).saveSlopeStatus(sensorLog.build().toByteArray());
    }

    /**
     * Expects values to hold at least four entries: x, y, z, and a per-sample value in values[3]
     * that goes into the packed time field.
     */
    public final void recordSensor(float[] values, int type) {
        if (!running) {
            return;
        }

        // The time check runs on every sample, so collection stops itself as soon as the window
        // ends.
        if (!timeManager.hasRemainingTime()) {
            stop();
            return;
        }

        // An empty list means this sample starts a new batch, and the batch's timestamp comes from
        // this moment.
        if (sensorDataList.size() == 0) {
            batchStartTime = System.currentTimeMillis();
        }
        /* 不断累积传感器数据，每当数量达到指定数值（目前为500条）的时候
         * 打包一次，并清空sensorDataList重新累积新数据*/
        if (sensorDataList.size() == batchSize) {
            SensorDataInfo.Builder sensorLog = new SensorDataInfo.Builder();
            sensorLog.mTimeStamp(batchStartTime);
            sensorLog.mSensorDataList(sensorDataList);

            DBHandler.getInstance(context).saveSensor(sensorLog.build().toByteArray());

            sensorDataList.clear();
            batchStartTime = System.currentTimeMillis();
        }

        // 记录传感器数据
        // type: 0 加速度计, 1 陀螺仪, 2 气压计, 3 磁力计
        if (accelTime != 0 && gyroTime != 0) {
            SensorDataInfo.SensorData.Builder sensorLog = new SensorDataInfo.SensorData.Builder();
            sensorLog.mSensorType(type);
            sensorLog.mXaxis(values[0]);
            sensorLog.mYaxis(values[1]);
            sensorLog.mZaxis(values[2]);

            if (type == 0) {
                // The interval is the time in ms since the previous sample of the same type. The
                // cast to int truncates it, and packIntPair then caps it at 65535.
                int interval = (int)(System.currentTimeMillis() - accelTime);
                sensorLog.mTimeDt(packIntPair((int)values[3], interval));
            }
            if (type == 1) {
                int interval = (int)(System.currentTimeMillis() - gyroTime);
                sensorLog.mTimeDt(packIntPair((int)values[3], interval));
            }
            if (type == 3) {
                int interval = (int)(System.currentTimeMillis() - magnetTime);
                sensorLog.mTimeDt(packIntPair((int)values[3], interval));
            }
            if (type == 2) {
                // If no barometer time exists yet, this sample only sets the time and is not
                // recorded.
                if (barometerTime == 0) {
                    barometerTime = System.currentTimeMillis();
                    return;
                }
                int interval = (int)(System.currentTimeMillis() - barometerTime);
                // (int)values[3] is cast first, so the division by 1000 is integer division; for
                // example, 1500.7 becomes 1.
                sensorLog.mTimeDt(packIntPair((int)values[3] / 1000, interval));
            }

            sensorDataList.add(sensorLog.build());
        }

        // These updates run after recording, so the next sample's interval measures the gap back
        // to this one.
        if (type == 0) {
            accelTime = System.currentTimeMillis();
        }
        if (type == 1) {
            gyroTime = System.currentTimeMillis();
        }
        if (type == 2) {
            barometerTime = System.currentTimeMillis();
        }
        if (type == 3) {
            magnetTime = System.currentTimeMillis();
        }
    }

    /**
     * Puts i2 in the high 16 bits and i1 in the low 16, with values above 65535 capped. Example:
     * i1=20, i2=5 gives (5<<16)+20 = 327700. When i2 is 32768 or more, the int comes out negative,
     * but the bits still hold both values.
     */
    private int packIntPair(int i1, int i2) {
        if (i2 > 65535) i2 = 65535;
        if (i1 > 65535) i1 = 65535;
        int msg = i2 & 0xffff;
        msg <<= 16;
        msg += i1 & 0xffff;
        return msg;
    }

    /**
     * A null id is stored as an empty string.
     */
    public final void setId(String id) {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, "vdr_trace_sdk_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("id", id == null ? "" : id);
        editor.apply();
    }

    public final String getOrderId() {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, "vdr_trace_sdk_pref", Context.MODE_PRIVATE);
        // Returns an empty string when "order_id" has not been stored.
        return sp.getString("order_id", "");
    }

    public final String getId() {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, "vdr_trace_sdk_pref", Context.MODE_PRIVATE);
        return sp.getString("id", "");
    }

    public final long getUploadInterval() {
        return uploadInterval;
    }

    /**
     * Stored with apply(), so the write to disk finishes asynchronously.
     */
    final void setLastUploadFailTs(long ts) {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, "vdr_trace_sdk_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("last_upload_fail_ts", ts);
        editor.apply();
    }

    final long getLastUploadFailTs() {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, "vdr_trace_sdk_pref", Context.MODE_PRIVATE);
        // Returns 0 when no failure time has been stored.
        return sp.getLong("last_upload_fail_ts", 0);
    }

    final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The app version is put in front of the build fingerprint, unless the fingerprint already
     * contains that version string.
     */
    final String getDeviceFingerprint() {
        String ret = android.os.Build.FINGERPRINT;
        final String appVer = WsgSecInfo.getAppVersion(context);
        if (ret.contains(appVer)) return ret;
        return appVer + ret;
    }

    final String getVersionTag() {
        // Gives the client name and the OS API level joined by a slash, for example "name/33".
        return WsgSecInfo.getClientName(context) + "/" + Build.VERSION.SDK_INT;
    }

    final long getEarliestInsertTime() {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, "vdr_trace_sdk_pref", Context.MODE_PRIVATE);
        // Returns 0 when no insert time has been stored.
        return sp.getLong("earliest_insert_time", 0L);
    }

    final void setEarliestInsertTime(long ts){
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, "vdr_trace_sdk_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("earliest_insert_time", ts);
        editor.apply();
    }

    final String getTotalSucsFailTimes(){
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, "vdr_trace_sdk_pref", Context.MODE_PRIVATE);
        // The value has the form "total-fail"; "0-0" is returned when nothing has been stored.
        return sp.getString("total_sucs_fail_times", "0-0");
    }

    final void setTotalSucsFailTimes(long total, long failTimes){
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, "vdr_trace_sdk_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Example: total 12 and failTimes 3 are stored as "12-3", the form getTotalSucsFailTimes
        // returns.
        editor.putString("total_sucs_fail_times", total + "-" + failTimes);
        editor.apply();
    }
}
