package com.zenvinia.sdk.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.app.NimbleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;

/** Safety video cache job: the safety video is downloaded for a new url, kept while the url stays the same, and replaced when it changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyVideoManagerTest {

    @Test
    public void downloadsOnlyWhenUrlChangesOrFileIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        appContext.set(null, app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        SafetyVideoManager manager = new SafetyVideoManager();
        manager.videoUrl = "https://cdn.example.invalid/safety/v1.mp4";
        manager.downloadIfChanged(app);
        Intent first = shadowOf(app).getNextStartedService();
        assertEquals(manager.videoUrl, first.getStringExtra("downloadUrl"));
        assertEquals(SafetyVideoManager.videoDir, first.getStringExtra("saveFolder"));
        assertEquals("safe-edu.mp4", first.getStringExtra("fileName"));
        assertEquals(manager.videoUrl, app.getSharedPreferences("fragment_safety", Context.MODE_PRIVATE).getString("lastUrl", ""));

        // the download finished: same url, file present, nothing to do
        File video = new File(SafetyVideoManager.videoDir, SafetyVideoManager.videoFileName);
        video.getParentFile().mkdirs();
        video.createNewFile();
        SafetyVideoManager later = new SafetyVideoManager(); // a new page reads the stored url
        later.videoUrl = "https://cdn.example.invalid/safety/v1.mp4";
        later.downloadIfChanged(app);
        assertNull(shadowOf(app).getNextStartedService());

        later.videoUrl = "https://cdn.example.invalid/safety/v2.mp4";
        later.downloadIfChanged(app);
        assertFalse("the old video is dropped", video.exists());
        assertEquals(later.videoUrl, shadowOf(app).getNextStartedService().getStringExtra("downloadUrl"));
    }
}
