package com.didi.sdk.args.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.args.detect.utils.OnePerformancePreferences;
import com.didi.sdk.args.detect.utils.RuntimeCheck;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Disk/memory health job: with the memory toggle on, the previous run's memory record is reported once at start and then cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnePerformanceDetectTest {

    @Test
    public void previousMemoryRecordIsReportedAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the toggles Apollo cached from its last fetch: memory stat on, no periodic sampling
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"args_memory_stat_toggle\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"delay\":15,\"interval\":0}}}]}").commit();
        Apollo.initialize(app);
        // the JVM's /proc/self/cmdline is not the app's process name; the app runs this in its main process
        Field main = RuntimeCheck.class.getDeclaredField("mainProcess");
        main.setAccessible(true);
        main.setBoolean(null, true);
        OnePerformancePreferences.getInstance(app).putString("memory",
                "30,10,8000,512,3000,200,250,100,120,180,90,400,512,260,130");
        Field earlyField = OmegaSDK.class.getDeclaredField("early"); // events kept until Omega is initialised
        earlyField.setAccessible(true);
        @SuppressWarnings("unchecked") List<Event> early = (List<Event>) earlyField.get(null);
        early.clear();

        OnePerformanceDetect detect = OnePerformanceDetect.getInstance();
        detect.init(app);

        assertNotNull(detect.config);
        assertTrue(detect.config.appMemoryStatAllow);
        List<Event> stats = new ArrayList<>();
        for (Event e : early) if ("tech_app_memory_stat".equals(e.getEventId())) stats.add(e);
        assertEquals(1, stats.size());
        assertEquals(300, stats.get(0).getAttr("duration"));
        assertEquals("8000", stats.get(0).getAttr("dev_total"));
        assertEquals("130", stats.get(0).getAttr("vm_pss_peak"));
        assertEquals("none", OnePerformancePreferences.getInstance(app).getString("memory", "none")); // removed
    }
}
