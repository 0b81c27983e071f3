package com.didi.sdk.reiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Crash recovery job: an uncaught crash is kept on disk for the next start, then handed to the earlier handler; the next start uploads it to the crash server (kf.crash.host). */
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

    @Test
    public void keptCrashIsUploadedAtNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.crash.host", server.url("").toString().replaceAll("/$", ""));
        try {
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi); // the device is online
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { }); // the handler before the app's
            ReiffHelper.init(app, app.getPackageName(), null, false, false);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            ReiffHelper.init(app, app.getPackageName(), null, true, false); // the next start
            RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/crash/launch_upload/", upload.getRequestUrl().encodedPath());
            assertTrue(upload.getBodySize() > 0); // the packed crash file
        } finally {
            System.clearProperty("kf.crash.host");
            server.shutdown();
        }
    }
}
