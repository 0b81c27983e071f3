package com.didichuxing.security.safecollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Device id job: the IMEI task loads the id for the context it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilsTest {

    @Test
    public void imeiTaskLoadsAndCachesTheId() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils.cachedImei = null;

        new DeviceUtils$1(app).run();

        assertFalse(TextUtils.isEmpty(DeviceUtils.cachedImei));
        assertEquals(DeviceUtils.cachedImei, DeviceUtils.getImei(app));
    }
}
