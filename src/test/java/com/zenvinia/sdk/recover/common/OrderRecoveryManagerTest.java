package com.zenvinia.sdk.recover.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.sdk.app.NimbleApplication;
import com.didi.travel.sdk.core.DTOrderStore;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Order recovery bridge job: recovering a designated-driver order reaches that business line's recovery service, which takes over the order id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderRecoveryManagerTest {

    @Test
    public void routesRecoveryToBusinessLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        appContext.set(null, app);
        ContextUtils.initApplicationContext(app);
        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-order-7", null);
        assertEquals("dj-order-7", DTOrderStore.INSTANCE.getUniqueId("KF_WYC"));
    }
}
