package com.lorretro.libdynamic.viewmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.casper.core.config.CACasperCacheConfig;
import com.didi.casper.core.config.CACasperConfig;
import com.didi.casper.core.config.CACasperNetConfig;
import com.didi.casper.core.engine.CACasperSDKEngine;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Hummer card popup job: a card that cannot render (this build has no script engine) reports false to the caller and shows no popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HummerDialogManagerTest {

    @Test
    public void unrenderableCardReportsNotShown() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("Hummer.render(null);")); // the card's template
        Application app = RuntimeEnvironment.getApplication();
        // the Casper engine config the app's start installs (its loader cache reads it once per process)
        CACasperSDKEngine.INSTANCE.initSDKEnvironmentWithConfig(new CACasperConfig(app, new CACasperNetConfig(),
                new CACasperCacheConfig(app.getCacheDir().getAbsolutePath(), 200, 200, 86_400_000L, null, null)));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> shown = new ArrayList<>();
        HummerDialogManager manager = new HummerDialogManager.Builder()
                .setContext(activity)
                .setCardId("card-7")
                .setCardName(server.url("/cards/coupon.js").toString())
                .setDisplayMode(2)
                .setCasperCardParams(Collections.singletonMap("title", "Coupon"))
                .setOnShowCallback(ok -> { shown.add(ok); return null; })
                .build();
        manager.showHummerDialog();
        Wait.until(() -> !shown.isEmpty());
        server.shutdown();
        assertEquals(Collections.singletonList(false), shown);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
