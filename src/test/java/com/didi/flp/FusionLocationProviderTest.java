package com.didi.flp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.didi.flp.data_structure.FLPLocation;
import com.didi.vdr.entity.VDRLinkInfo;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Fused location provider job: the v2 engine that getInstance hands the RN location module and nav engine keeps their map-matching link and tunnel flag on its own thread, and passes a GPS fix through to its listener while not started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FusionLocationProviderTest {

    private FusionLocationProvider provider;

    @After
    public void tearDown() {
        if (provider != null) {
            provider.setLocationListener(null);
            provider.setTunnelFlag(0);
        }
    }

    @Test
    public void keepsLinkAndTunnelFlagAndPassesGpsThrough() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        provider = FusionLocationProvider.getInstance(app);
        assertSame(provider, FusionLocationProvider.getInstance(app));
        assertTrue(provider instanceof com.didi.flp.v2.FusionLocationProvider);

        VDRLinkInfo link = new VDRLinkInfo();
        link.mPlanLinkID = 4242L;
        provider.setMMInfo(link);
        waitFor(() -> provider.getLastMMInfo() == link);

        provider.setTunnelFlag(2);
        waitFor(() -> provider.getTunnelFlag() == 2);
        provider.setTunnelFlag(0); // no native tunnel estimate: the flag comes down again
        waitFor(() -> provider.getTunnelFlag() == 0);

        List<FLPLocation> out = new CopyOnWriteArrayList<>();
        provider.setLocationListener(out::add);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        provider.updateLocation(fix);
        waitFor(() -> out.size() == 1);
        assertEquals(39.9087, out.get(0).getLatitude(), 1e-9);
        assertEquals(116.3975, out.get(0).getLongitude(), 1e-9);
        assertEquals(5f, out.get(0).getAccuracy(), 1e-6f);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", Wait.until(condition::getAsBoolean));
    }
}
