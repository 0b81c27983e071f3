package com.didi.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Application bootstrap job: attaching the main-process app installs crash gathering, which saves a crash report and hands the crash on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimbleApplicationTest {

    @Test
    public void crashIsSavedAndHandedOn() throws Exception {
        // the crash folder is kept in a static once chosen; another test's application may have chosen it
        java.lang.reflect.Field crashDir = com.didi.sdk.reiff.CrashGather.class.getDeclaredField("crashDir");
        crashDir.setAccessible(true);
        crashDir.set(null, null);
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        try {
            NimbleApplication app = new NimbleApplication();
            app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            assertSame(app, NimbleApplication.getAppContext());

            IllegalStateException crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);

            assertEquals(List.of(crash), handedOn);
            assertTrue(new File(app.getExternalFilesDir("omega_launch"), "omega_lc").length() > 0);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
