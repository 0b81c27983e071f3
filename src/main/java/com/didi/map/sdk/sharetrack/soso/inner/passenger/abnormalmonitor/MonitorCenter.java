/*
 * Periodically measures the distance between two points supplied by an IMonitorDataGetter and
 * sends an Omega event when it exceeds the threshold from HawaiiApolloTools. The constructor
 * builds a TrafficUpdateEngine around checkRunnable, giving it a thread name and a wait time that
 * is read once from the Apollo interval setting. start() and stop() drive the engine through
 * start2 and stop2. Each time checkRunnable runs, it posts the actual check to the main looper,
 * where the volatile running flag decides whether anything happens. Until setDataGetter has been
 * called, every check returns without doing any work.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.abnormalmonitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.HawaiiApolloTools;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgtrafficupdate.TrafficUpdateEngine;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常状态监测中心:定时检测两点距离,超过阈值时进行 omega 上报
 */
public class MonitorCenter {
    private static final String TAG = "MonitorCenter";

    private TrafficUpdateEngine trafficUpdateEngine;
    private IMonitorDataGetter dataGetter;
    private Context context;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Written by start and stop and read inside the main-thread post; volatile so that the latest
     * value is seen across threads.
     */
    private volatile boolean running;

    public MonitorCenter(Context context) {
        this.context = context;
        initTrafficEngine();
    }

    /**
     * Handed to the engine. It does no checking itself but reposts to the main-thread handler, so
     * checkAbnormalDistance and the data getter run on the main thread.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                      // Checked again at the moment the post runs, so a check that was already
                      // queued when stop() is called is dropped.
                      if (!running) {
                          return;
                      }

                      checkAbnormalDistance();
                    }
                });
            }

        }
    };

    private void checkAbnormalDistance() {
        if (dataGetter == null) {
            return;
        }

        List<DoublePoint> points = dataGetter.getPoints();
        if (points == null || points.size() < 2) {
            return;
        }

        // Index 0 is treated as the driver point and index 1 as the point it is compared against;
        // any further points are ignored.
        DoublePoint driverPoint = points.get(0);
        DoublePoint otherPoint = points.get(1);
        if (driverPoint == null || otherPoint == null) {
            return;
        }

        MonitorOmegaParams params = dataGetter.getOmegaParams();
        if (params == null) {
            return;
        }

        // The distance is truncated to int before the strict comparison. With the default
        // threshold of 20, a distance of 20.9 becomes 20 and is not reported, while 21.0 is
        // reported.
        int distance = (int) driverPoint.distanceTo(otherPoint);
        if (distance > HawaiiApolloTools.getEraseFailThreshold()) {
            reportEraseFail(params, distance);
        }
    }

    /**
     * omega 上报
     *
     * @param params
     */
    private void reportEraseFail(MonitorOmegaParams params, int distance) {
        if (params == null) {
            return;
        }

        Map<String, Object> omegaParams = new HashMap<>();

        omegaParams.put("order_id", params.orderId);
        omegaParams.put("driver_lng", params.driverLng);
        omegaParams.put("driver_lat", params.driverLat);
        omegaParams.put("ora_driver_lng", params.oraDriverLng);
        omegaParams.put("ora_driver_lat", params.oraDriverLat);
        // Route coordinates are always sent as empty strings; only the order id, the two driver
        // coordinate pairs and the distance come from the inputs.
        omegaParams.put("route_lng", "");
        omegaParams.put("route_lat", "");
        omegaParams.put("distance", distance);

        // The map is built even when the count-upload switch is off; the event is sent only if
        // isCountUploadEnabled returns true at report time.
        if (HawaiiApolloTools.isCountUploadEnabled()) {
            Omega.trackEvent("com_home_sctx_passenger_EraseFail", omegaParams);
        }
    }

    /**
     * 检测线程名及周期配置
     */
    private void initTrafficEngine() {
        trafficUpdateEngine = new TrafficUpdateEngine(checkRunnable);
        trafficUpdateEngine.threadName = "sctx_abnormal_state_monitor_thread";
        // The interval is read once here, at construction, so a later change to the Apollo value
        // does not affect an existing MonitorCenter.
        trafficUpdateEngine.waitMillis = HawaiiApolloTools.getMonitorIntervalMs();
    }

    /**
     * 设置数据提供者:位置点,omega 上报所需的数据参数
     *
     * @param dataGetter
     */
    public final void setDataGetter(IMonitorDataGetter dataGetter) {
        this.dataGetter = dataGetter;
    }

    public final void start() {
        // When the monitor switch is off, start does nothing and running stays false.
        if (!HawaiiApolloTools.isAbnormalMonitorEnabled()) {
            return;
        }

        // The running guard makes repeated start calls harmless: start2 is invoked only on the
        // false-to-true transition, and stop2 likewise only on true-to-false.
        if (!running) {
            running = true;
            trafficUpdateEngine.start2();
        }
    }

    public final void stop() {
        if (running) {
            running = false;
            trafficUpdateEngine.stop2();
        }
    }

    /**
     * 数据获取者
     */
    public interface IMonitorDataGetter {

        /**
         * 获取用于距离检测的位置点
         */
        List<DoublePoint> getPoints();

        /**
         * 获取omega 上报参数
         */
        MonitorOmegaParams getOmegaParams();
    }

    /**
     * omega 上报需要的参数
     */
    public static class MonitorOmegaParams {
        public String orderId;
        public long timestamp;
        public double driverLng;
        public double driverLat;
        public int orderType;
        public String planId;
        public double oraDriverLng;
        public double oraDriverLat;
        public int tripStep;
        public String productId;
        public long routeId;
    }
}
