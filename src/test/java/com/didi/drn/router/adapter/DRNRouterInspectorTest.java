package com.didi.drn.router.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.drn.container.DRNActivity;
import com.didi.drn.core.DRNInstanceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DRN scheme URL routing job: a drn:// URL opens DRNActivity with the page's instance config; other links open nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNRouterInspectorTest {

    @Test
    public void drnUrlOpensDrnActivityWithConfig() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "drn://router/page?drnBundle=trip&drnPage=Order%20Home"
                + "&drnURLs=https%3A%2F%2Fbundles.rider.example%2Fdev&from=push";

        assertTrue(DRNRouterInspector.routeToDRNPageWithURL(app, url, null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DRNActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("drnUrl"));
        assertEquals("push", intent.getStringExtra("from"));
        DRNInstanceConfig config = (DRNInstanceConfig) intent.getSerializableExtra("DRN_INSTANCE_CONFIG");
        assertEquals("trip", config.getMBundleName());
        assertEquals("Order Home", config.getModuleName());
        // a dev-server bundle URL loads a single module
        assertEquals(DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE, config.getLoadMode());

        assertFalse(DRNRouterInspector.routeToDRNPageWithURL(app, "https://m.rider.example/page?drn=0", null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
