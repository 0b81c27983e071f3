package com.didi.onehybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.onehybrid.android.webpool.FusionWebViewPool;
import com.didi.onehybrid.util.log.FusionLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Hybrid global settings job: the host's settings reach the engine (white hosts, logger) and an allowed WebView pool is prefilled when idle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FusionSettingEngineTest {

    @Test
    public void hostSettingsReachTheEngineAndPoolIsPrefilled() {
        List<String> logs = new ArrayList<>();
        FusionSettingEngine settings = new FusionSettingEngine.Builder()
                .addFusionLogger(logs::add) // FusionLogger is a one-method interface
                .addBusinessSetting(new FusionBusinessSetting() {
                    @Override public boolean isSchemeWhiteUrl(String url) { return false; }
                    @Override public boolean isWhiteUrl(Context context, String url) { return true; }
                    @Override public List<String> getWhiteHost() { return Collections.singletonList("m.rideapp.example"); }
                })
                .build();

        FusionEngine.init(RuntimeEnvironment.getApplication(), settings);
        assertEquals(Collections.singleton("m.rideapp.example"), FusionEngine.getWhiteHost());

        FusionWebViewPool.preInitWebView(true);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { }); // idle handlers run once the queue drains
        ShadowLooper.idleMainLooper();
        assertTrue(FusionWebViewPool.isAllowPool());
        assertEquals(logs.toString(), 1, FusionWebViewPool.INSTANCE.size());
        assertTrue(logs.toString(), logs.stream().anyMatch(l -> l.contains("webView pool init finish")));
        assertNotNull(FusionWebViewPool.INSTANCE.acquire());
        assertNull(FusionWebViewPool.INSTANCE.acquire());
    }
}
