package com.didichuxing.bigdata.dp.locsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mock location check job: mock-provider fixes and vague fused fixes without extras count as mock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MockLocationCheckerTest {

    private static Location fix(String provider, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void mockProviderAndVagueFusedFixesAreMock() {
        Application app = RuntimeEnvironment.getApplication();
        Location mock = fix("gps", 5f);
        mock.setMock(true);
        assertTrue(MockLocationChecker.isMockLocation(app, mock));

        assertTrue(MockLocationChecker.isMockLocation(app, fix("fused", 300f)));
        Location flagged = fix("fused", 300f);
        Bundle extras = new Bundle();
        extras.putBoolean("mockLocation", false);
        flagged.setExtras(extras);
        assertFalse(MockLocationChecker.isMockLocation(app, flagged));

        assertFalse(MockLocationChecker.isMockLocation(app, fix("fused", 50f)));
        assertFalse(MockLocationChecker.isMockLocation(app, fix("gps", 5f)));
    }
}
