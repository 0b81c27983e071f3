package com.didi.map.sdk.sharetrack.soso.inner.passenger.abnormalmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgtrafficupdate.TrafficUpdateEngine;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import com.zenvinia.rider.Wait;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Abnormal distance monitor job: while started, each interval the driver/compared points are measured and a gap over the threshold (20) is reported as EraseFail; stop ends the checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorCenterTest {

    @Test
    public void reportsGapsOverThresholdUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the monitor and count-upload switches as Apollo cached them (1 s interval, threshold 20)
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"android_sctx_abnormal_monitor\",\"allow\":1,\"experiment\":{\"name\":\"e\","
                        + "\"params\":{\"interval\":1,\"eraseFail\":20}}},{\"name\":\"sctx_count_upload\",\"allow\":1}]}").commit();
        Apollo.initialize(app);
        List<Event> early = ReflectionHelpers.getStaticField(OmegaSDK.class, "early"); // events kept until Omega starts
        early.clear();

        List<DoublePoint> points = new ArrayList<>(Arrays.asList(new DoublePoint(0, 0), new DoublePoint(30, 0)));
        AtomicInteger checks = new AtomicInteger();
        MonitorCenter.MonitorOmegaParams params = new MonitorCenter.MonitorOmegaParams();
        params.orderId = "o-7";
        MonitorCenter monitor = new MonitorCenter(app);
        monitor.setDataGetter(new MonitorCenter.IMonitorDataGetter() {
            @Override public List<DoublePoint> getPoints() { checks.incrementAndGet(); return points; }
            @Override public MonitorCenter.MonitorOmegaParams getOmegaParams() { return params; }
        });
        TrafficUpdateEngine engine = ReflectionHelpers.getField(monitor, "trafficUpdateEngine");
        assertEquals(1000L, engine.waitMillis);

        monitor.start();
        Thread looper = engine.looperThread;
        try {
            awaitChecks(checks, 1);
            List<Event> fails = early.stream().filter(e -> "com_home_sctx_passenger_EraseFail".equals(e.getEventId()))
                    .collect(Collectors.toList());
            assertEquals(1, fails.size());
            assertEquals("o-7", fails.get(0).getAttr("order_id"));
            assertEquals(30, fails.get(0).getAttr("distance"));

            points.set(1, new DoublePoint(20.9, 0)); // truncated to 20: not over the threshold
            awaitChecks(checks, 2);
            assertEquals(1, early.stream().filter(e -> "com_home_sctx_passenger_EraseFail".equals(e.getEventId())).count());
        } finally {
            monitor.stop();
            looper.join(5000);
        }
        int seen = checks.get();
        ShadowLooper.idleMainLooper();
        assertEquals(seen, checks.get());
        assertTrue(!looper.isAlive());
    }

    @Test
    public void checksResumeWhenStartedAgainAfterStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"android_sctx_abnormal_monitor\",\"allow\":1,\"experiment\":{\"name\":\"e\","
                        + "\"params\":{\"interval\":1,\"eraseFail\":20}}}]}").commit();
        Apollo.initialize(app);
        AtomicInteger checks = new AtomicInteger();
        MonitorCenter monitor = new MonitorCenter(app);
        monitor.setDataGetter(new MonitorCenter.IMonitorDataGetter() {
            @Override public List<DoublePoint> getPoints() { checks.incrementAndGet(); return null; }
            @Override public MonitorCenter.MonitorOmegaParams getOmegaParams() { return null; }
        });

        monitor.start();
        awaitChecks(checks, 1);
        monitor.stop();
        monitor.start(); // as startNavi does after stopNavi
        try {
            awaitChecks(checks, 3); // two intervals of the new run
        } finally {
            monitor.stop();
        }
    }

    /** Runs the main looper until the monitor has made the given number of checks (at most 5 s). */
    private static void awaitChecks(AtomicInteger checks, int n) throws InterruptedException {
        Wait.until(() -> checks.get() >= n);
        assertEquals(n, checks.get());
    }
}
