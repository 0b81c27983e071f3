package com.didi.sdk.reiff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Crash recovery job: an uncaught crash is kept on disk for the next start, then handed to the earlier handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashGatherTest {

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtCrashIsKeptForTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn.add(error));
        ReiffHelper.init(app, app.getPackageName(), null, false, false);
        CrashGather.getJavaCrashFile(app).delete(); // a crash that an earlier test left
        assertFalse(CrashGather.hasCrash(app));

        IllegalStateException crash = new IllegalStateException("order page broke");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertTrue(CrashGather.hasCrash(app));
        assertSame(crash, passedOn.get(0));
    }
}
