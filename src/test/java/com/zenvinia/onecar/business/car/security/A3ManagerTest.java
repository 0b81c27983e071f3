package com.zenvinia.onecar.business.car.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.app.NimbleApplication;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.component.protocol.IA3Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Device-risk token job: the login SDK's A3 provider gives the stored token and keeps it cached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class A3ManagerTest {

    @Test
    public void returnsStoredTokenAndCachesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        appContext.set(null, app);

        // as CoreLoginFacade looks it up for the login SDK
        IA3Manager a3 = ComponentLoadUtil.getComponent(IA3Manager.class);
        assertTrue(a3 instanceof A3Manager);

        // nothing stored and logged out: no token, no request
        assertNull(a3.getA3Token(app));

        CarPreferences.getInstance().setDataEncrypt("a3-token-7f");
        assertEquals("a3-token-7f", a3.getA3Token(app));

        // once cached, later preference changes do not replace it
        CarPreferences.getInstance().setDataEncrypt("a3-token-other");
        assertEquals("a3-token-7f", a3.getA3Token(app));
        assertEquals("a3-token-7f", A3Manager.fetchA3Token(app));
    }
}
