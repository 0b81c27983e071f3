package com.didi.security.uuid.newtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Device token store job: at init the token is requested; when no request can be made (the security library gives
 * no host here) it is tried three times in all and then one failure with code 0 is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceTokenManager2Test {

    @Test
    public void failedRequestIsRetriedThenReportedOnce() throws Exception {
        Field earlyField = OmegaSDK.class.getDeclaredField("early"); // events kept until Omega is initialised
        earlyField.setAccessible(true);
        @SuppressWarnings("unchecked") List<Event> early = (List<Event>) earlyField.get(null);
        early.clear();
        DeviceTokenManager2 manager = DeviceTokenManager2.getInstance();

        manager.context = null; // the app's start may have started it already in this process
        manager.handler = null;
        manager.requesting = false;
        long start = SystemClock.uptimeMillis();
        manager.init(RuntimeEnvironment.getApplication());
        List<Event> failures = new ArrayList<>();
        // the retries wait 3 s and 5 s on the main looper; each step runs on the security worker
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            synchronized (OmegaSDK.class) {
                for (Event e : early) {
                    if ("tech_wsg_did_generate_failed2".equals(e.getEventId())) {
                        failures.add(e);
                    }
                }
            }
            return !failures.isEmpty();
        });
        long waited = SystemClock.uptimeMillis() - start;
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Thread.sleep(50);

        assertEquals(1, failures.size());
        assertTrue("reported after " + waited + " ms", waited >= 8000); // only after the 3 s and 5 s retries
        assertEquals("0", failures.get(0).getAttr("code"));
        Wait.until(() -> !manager.requesting); // cleared on the security worker just after the report
        assertFalse(manager.requesting); // a later foreground check may ask again
        int all = 0;
        synchronized (OmegaSDK.class) {
            for (Event e : early) {
                if ("tech_wsg_did_generate_failed2".equals(e.getEventId())) {
                    all++;
                }
            }
        }
        assertEquals(1, all); // no further retry after the report
    }
}
