package com.zenvinia.driver.psg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Driver SDK facade job: before the host's config is set the driver SDK gets safe defaults, afterwards the host's info and services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverTheOneTest {

    @Test
    public void defaultsUntilHostConfigThenForwards() throws Exception {
        Field f = DriverTheOne.class.getDeclaredField("config");
        f.setAccessible(true);
        f.set(DriverTheOne.INSTANCE, null);

        assertNull(DriverTheOne.INSTANCE.getApplication());
        assertEquals("", DriverTheOne.INSTANCE.getChannel());
        assertEquals("0", DriverTheOne.INSTANCE.getVersion());
        assertTrue(DriverTheOne.INSTANCE.isDebug());
        DriverTheOne.INSTANCE.setUserId("u1");                 // no host yet: nothing happens

        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        InitConfig host = (InitConfig) Proxy.newProxyInstance(InitConfig.class.getClassLoader(),
                new Class[]{InitConfig.class}, (p, m, a) -> {
                    calls.add(m.getName() + (a == null ? "" : java.util.Arrays.asList(a)));
                    switch (m.getName()) {
                        case "getApplication": return app;
                        case "getChannel": return "ch-9";
                        case "getVersion": return "6.1.0";
                        case "isDebug": return false;
                        default: return null;
                    }
                });
        DriverTheOne.INSTANCE.setConfig(host);

        assertSame(app, DriverTheOne.INSTANCE.getApplication());
        assertEquals("ch-9", DriverTheOne.INSTANCE.getChannel());
        assertEquals("6.1.0", DriverTheOne.INSTANCE.getVersion());
        assertEquals(false, DriverTheOne.INSTANCE.isDebug());
        DriverTheOne.INSTANCE.setUserId("u2");
        DriverTheOne.INSTANCE.openWebPage(app, "https://h5.example/driver", "Join", null);
        assertTrue(calls.toString(), calls.contains("setUserId[u2]"));
        assertTrue(calls.toString(), calls.contains("openWebPage[" + app + ", https://h5.example/driver, Join, null]"));
    }
}
