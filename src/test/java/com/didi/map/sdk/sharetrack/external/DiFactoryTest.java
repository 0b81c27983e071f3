package com.didi.map.sdk.sharetrack.external;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/**
 * Passenger share-track factory job: TravelController asks for a tracker for the shown map; the Google trackers are not
 * in this build, so that vendor (and a missing map) yields null instead of a crash (the DiDi map's tracker:
 * DDShareTrackPassengerImplTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiFactoryTest {

    private static Map mapOf(MapVendor vendor) {
        IMapDelegate engine = (IMapDelegate) Proxy.newProxyInstance(IMapDelegate.class.getClassLoader(),
                new Class<?>[]{IMapDelegate.class}, (p, m, args) -> {
                    if (m.getName().equals("getMapVendor")) return vendor;
                    Class<?> t = m.getReturnType();
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    if (t == float.class) return 0f;
                    if (t == double.class) return 0d;
                    return null;
                });
        return new Map(engine, null);
    }

    @Test
    public void noTrackerWithoutItsImplementation() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(DiFactory.createPassenger(app, mapOf(MapVendor.GOOGLE), "psg-1", false));
        assertNull(DiFactory.createPassenger(app, null, "psg-1", false));
    }
}
