package com.didi.sdk.app.initialize.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.didi.sdk.app.delegate.EndApplicationDelegate;
import com.didi.sdk.args.detect.OnePerformanceDetect;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/** Idle deferred tasks job: the app start's last delegate loads the registered deferred tasks, and the disk monitor task runs once the main thread is idle. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DefferTaskManagerTest {

    @Before
    @After
    public void reset() throws Exception {
        // the manager starts once a process; another test's app start may have started it
        Field initialized = DefferTaskManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(DefferTaskManager.INSTANCE)).set(false);
        OnePerformanceDetect.getInstance().config = null;
    }

    @After
    public void dropToggles() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json", "{\"toggles\":[]}").commit();
        Apollo.initialize(app); // the toggles are kept process-wide
    }

    @Test
    public void diskMonitorRunsWhenTheMainThreadIsIdle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"args_disk_stat_toggle\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"file_top_num\":7}}}]}").commit();
        Apollo.initialize(app);

        new EndApplicationDelegate().onCreate(app); // the last step of the app's start
        assertNull(OnePerformanceDetect.getInstance().config); // not before the main thread idles

        shadowOf(Looper.getMainLooper()).idle();
        // init publishes config (its fields at their defaults, 100 files) before filling it: wait until the toggle's count is in
        Wait.until(() -> OnePerformanceDetect.getInstance().config != null && OnePerformanceDetect.getInstance().config.appDiskFileTopNum == 7);
        assertNotNull(OnePerformanceDetect.getInstance().config); // run on a background thread
        assertTrue(OnePerformanceDetect.getInstance().config.appDiskCollectAllow);
        assertEquals(7, OnePerformanceDetect.getInstance().config.appDiskFileTopNum);
    }
}
