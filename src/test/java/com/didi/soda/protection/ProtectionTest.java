package com.didi.soda.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.soda.protection.cache.CacheManager;
import com.didi.soda.protection.strategy.downgrade.CountDowngradeStrategy;
import com.didi.soda.protection.util.FileUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.sdk.app.protector.ProtectorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Crash protection job: crashes in a registered module's classes downgrade that module; every crash is counted for safe mode and passed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtectionTest {

    private static RuntimeException crashIn(String className) {
        RuntimeException e = new RuntimeException("boom");
        e.setStackTrace(new StackTraceElement[]{
                new StackTraceElement(className, "onClick", "X.java", 10),
                new StackTraceElement("android.view.View", "performClick", "View.java", 1)});
        return e;
    }

    @Test
    public void moduleCrashesDowngradeOnlyThatModule() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e)); // stands in for the system handler
        try {
            // the toggles Apollo cached from its last fetch: crash protection allowed, no remote config
            app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                    "{\"toggles\":[{\"name\":\"crash_protection\",\"allow\":1}]}").commit();
            Apollo.initialize(app);
            new ProtectorManager().initProtectionSdk(app);
            Protection.Companion.registerDowngradeStrategy("pay", Collections.singleton("com.example.PayPage"),
                    new CountDowngradeStrategy("pay", 2, 3_600_000L));
            Protection.Companion.registerDowngradeStrategy("map", Collections.singleton("com.example.MapPage"),
                    new CountDowngradeStrategy("map", 2, 3_600_000L));
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

            RuntimeException first = crashIn("com.example.PayPage$1"); // inner class counts for its outer class
            RuntimeException second = crashIn("com.example.PayPage");
            handler.uncaughtException(Thread.currentThread(), first);
            handler.uncaughtException(Thread.currentThread(), second);

            assertEquals(List.of(first, second), passedOn);
            assertTrue(Protection.Companion.isDowngrade("pay"));
            assertFalse(Protection.Companion.isDowngrade("map"));
            assertFalse(Protection.Companion.isDowngrade("unregistered"));
            assertEquals(2, CacheManager.Companion.getInstance().getInt("safe.crash.times", 0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void clearingFilesKeepsCrashProtectionRecords() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "protect");
        dir.mkdirs();
        File record = new File(dir, "soda_crash_protection_42.xml");
        File other = new File(dir, "other.dat");
        record.createNewFile();
        other.createNewFile();

        // "soda_crash_protection_" is one of FileUtils.getExcludeFiles()'s default entries
        assertTrue(FileUtils.INSTANCE.deleteDir(dir, null, Collections.singletonList("soda_crash_protection_")));
        assertTrue(record.exists());
        assertFalse(other.exists());
    }

    @Test
    public void moduleDowngradeLastsOnlyForItsWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.Companion.getInstance().init(app); // as Protection.init does in the main process
        CountDowngradeStrategy first = new CountDowngradeStrategy("window", 2, 300L);
        first.hit("crash 1");
        assertFalse(new CountDowngradeStrategy("window", 2, 300L).isDowngrade("")); // below threshold
        first.hit("crash 2");

        // hits are kept across starts: a later start (new instance) is downgraded and opens the window
        assertTrue(new CountDowngradeStrategy("window", 2, 300L).isDowngrade(""));
        assertTrue(new CountDowngradeStrategy("window", 2, 300L).isDowngrade(""));
        Thread.sleep(400);
        // the window has passed: counters reset, and stay reset for the next start
        assertFalse(new CountDowngradeStrategy("window", 2, 300L).isDowngrade(""));
        assertFalse(new CountDowngradeStrategy("window", 2, 300L).isDowngrade(""));
    }
}
