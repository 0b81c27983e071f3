package com.zenvinia.driver.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.zenvinia.driver.psg.DriverTheOne;
import com.zenvinia.driver.psg.InitConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Driver H5 bridge job: openPageDriver resolves the page's link against the current page and opens it in place, in the browser or in a new web page; closePageDriver closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverModuleTest {

    @Test
    public void openPageResolvesLinkAndPicksWhereToOpen() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FusionWebView web = new FusionWebView(page);
        web.loadUrl("https://h5.example/driver/join/index.html");
        DriverModule module = new DriverModule(new HybridableContainer() {
            @Override public Activity getActivity() { return page; }
            @Override public FusionWebView getWebView() { return web; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
        List<String> hostOpened = new ArrayList<>();
        DriverTheOne.INSTANCE.setConfig((InitConfig) Proxy.newProxyInstance(InitConfig.class.getClassLoader(),
                new Class[]{InitConfig.class}, (p, m, a) -> {
                    if ("openWebPage".equals(m.getName())) hostOpened.add((String) a[1]);
                    return null;
                }));

        module.openPage(new JSONObject("{\"url\":\"step2.html?x=1\"}"), null);
        assertEquals("https://h5.example/driver/join/step2.html?x=1", shadowOf(web).getLastLoadedUrl());

        module.openPage(new JSONObject("{\"url\":\"/help\",\"browser\":true}"), null);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://h5.example/help", browser.getDataString());

        module.openPage(new JSONObject("{\"url\":\"https://other.example/a\",\"newWindow\":true}"), null);
        assertEquals(List.of("https://other.example/a"), hostOpened);

        module.closePage(new JSONObject(), null);
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(page.isFinishing());
    }
}
