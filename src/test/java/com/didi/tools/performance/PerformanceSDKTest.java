package com.didi.tools.performance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.tools.performance.launch.LaunchSpeedCollector;
import com.didi.tools.performance.utlls.PerformancesPreferences;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Launch speed job: with business launch on, the launch report goes out once when the business asks, with stage times minus excluded time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformanceSDKTest {

    @Test
    public void businessUploadReportsLaunchOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PerformancesPreferences.getInstance(app).sharedPreferences.edit().putBoolean("launch_speed_enable", true).commit();
        Field earlyField = OmegaSDK.class.getDeclaredField("early"); // events kept until Omega is initialised
        earlyField.setAccessible(true);
        @SuppressWarnings("unchecked") List<Event> early = (List<Event>) earlyField.get(null);
        early.clear();

        // the hooks the build plugin puts into the application and the main page
        LaunchSpeedCollector.trackApplicationInit("RiderApp");
        LaunchSpeedCollector.trackApplicationAttachStart("RiderApp", app);
        step(100);
        LaunchSpeedCollector.trackApplicationAttachEnd("RiderApp");
        step(20);
        LaunchSpeedCollector.trackApplicationCreateStart("RiderApp");
        step(300);
        LaunchSpeedCollector.trackApplicationCreateEnd("RiderApp");
        step(50);
        LaunchSpeedCollector.trackMainCreateStart("MainActivity");
        step(400);
        PerformanceSDK.supportBusinessLaunch();
        PerformanceSDK.addUploadCallBack(() -> Collections.singletonMap("scene", (Object) "home"));
        PerformanceSDK.addExcludeTime("SplashCost", 100);
        LaunchSpeedCollector.trackMainWindowsChange("MainActivity");
        assertEquals("business launch waits for the business", 0, launchEvents(early).size());

        PerformanceSDK.uploadBusiness();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the delayed upload finds it done
        List<Event> launches = launchEvents(early);
        assertEquals(1, launches.size());
        Event launch = launches.get(0);
        assertEquals(100L, launch.getAttr("process1"));
        assertEquals(300L, launch.getAttr("process2"));
        assertEquals("MainActivity", launch.getAttr("main_page_name"));
        assertEquals(50L, launch.getAttr("page_total_cost"));
        assertEquals(870L, launch.getAttr("total_cost"));
        assertEquals("total minus page gap minus the excluded splash", 720L, launch.getAttr("stages_total_duration"));
        assertEquals("{\"scene\":\"home\"}", launch.getAttr("customize_params"));
    }

    private static void step(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    private static List<Event> launchEvents(List<Event> events) {
        List<Event> out = new ArrayList<>();
        for (Event e : events) if (Constants.KEY_LAUNCH.equals(e.getEventId())) out.add(e);
        return out;
    }
}
