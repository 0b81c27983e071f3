package com.didi.tool.startup.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/** Startup CPU/memory probe job: before init the result is empty; with the remote memory switch on, init enables the memory probe and detect reports the device memory use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupCoreTest {

    @Test
    public void detectReportsMemoryOnceInitEnabledIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Map<String, ?>> results = new ArrayList<>();
        StartupCore.detect(app, m -> { results.add(m); return Unit.INSTANCE; });
        assertEquals(1, results.size());
        assertTrue(results.get(0).isEmpty());

        // the toggles Apollo cached from its last fetch: the probe on, memory stat on, cpu stat off
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"startup_cpu_mem_stat\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"cpu\":0,\"memory\":1}}}]}").commit();
        Apollo.initialize(app);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = 2L << 30;
        mi.totalMem = 8L << 30;
        shadowOf(am).setMemoryInfo(mi);

        StartupCore.init(app);
        Wait.until(() -> StartupCore.INSTANCE.getConfig().get() != null);
        assertNotNull(StartupCore.INSTANCE.getConfig().get());

        StartupCore.detect(app, m -> { results.add(m); return Unit.INSTANCE; });
        Map<String, ?> result = results.get(results.size() - 1);
        assertEquals("75.00%", result.get("overallMemRate"));
        assertEquals("2.00GB", ((Map<?, ?>) result.get("memDetail")).get("overallAvailMem"));
        assertTrue(result.containsKey("appMemRate"));
    }
}
