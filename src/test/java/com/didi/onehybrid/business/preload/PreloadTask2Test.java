package com.didi.onehybrid.business.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.didi.onehybrid.android.factory.FusionWebViewFactory;
import com.didi.onehybrid.api.core.IWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** H5 preload job: only enabled units inside their time window are preloaded, in a hidden WebView when the main thread is idle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloadTask2Test {

    private static PreLoadItem item(String url, long start, long end, Double priority) {
        return new PreLoadItem("g", url, 1, String.valueOf(start), String.valueOf(end), priority, 24.0, null);
    }

    @Test
    public void preloadsEligibleUnitsWhenIdle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IWebView> created = new ArrayList<>();
        FusionWebViewFactory real = new FusionWebViewFactory();
        long now = System.currentTimeMillis();
        PreLoadData data = new PreLoadData(true, Arrays.asList(
                item("https://h5.rideapp.example/pay", now - 60_000, now + 60_000, 1.0),
                item("https://h5.rideapp.example/expired", now - 120_000, now - 60_000, 1.0),
                item("https://h5.rideapp.example/never", now - 60_000, now + 60_000, 0.0)));

        PreloadTask2.INSTANCE.runPreLoad(activity, context -> { IWebView v = real.createWebView(context); created.add(v); return v; }, data);
        new Handler(Looper.getMainLooper()).post(() -> { }); // idle handlers run once the queue drains
        ShadowLooper.idleMainLooper();

        assertEquals(1, created.size());
        assertEquals("https://h5.rideapp.example/pay", shadowOf((WebView) created.get(0).getView()).getLastLoadedUrl());
        assertTrue(PreloadTask2.INSTANCE.containsPreloadUnit("https://h5.rideapp.example/pay"));
        assertFalse(PreloadTask2.INSTANCE.containsPreloadUnit("https://h5.rideapp.example/expired"));
        assertFalse(PreloadTask2.INSTANCE.containsPreloadUnit("https://h5.rideapp.example/never"));
    }
}
