package com.didi.navi.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.hawiinav.travel.PassengerControllerV3;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.DidiPassengerNavigationer;
import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.navigation.NavigationWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Navigation engine wrapper / SDK factory jobs: the engine's factory (registered as NavigationWrapper_V2 loads) gives the passenger navigationer the built-in controller and makes the wrapper; a factory registered in its place is used instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavCreaterTest {

    private static <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> m.getName().equals("hashCode") ? 1 : m.getName().equals("equals") ? p == a[0] : null));
    }

    private Map<Integer, NavFactory> factories;
    private final Map<Integer, NavFactory> saved = new HashMap<>();

    @Before
    public void saveFactories() throws Exception {
        Class.forName("com.didi.hawiinav.outer.navigation.NavigationWrapper_V2"); // registers the engine's factory once
        Field f = NavCreater.class.getDeclaredField("factories"); // the registry is static: leave it as found
        f.setAccessible(true);
        factories = (Map<Integer, NavFactory>) f.get(null);
        saved.putAll(factories);
    }

    @After
    public void restoreFactories() {
        factories.clear();
        factories.putAll(saved);
    }

    @Test
    public void passengerNavigationerGetsTheBuiltInControllerByName() {
        // the in-trip navigationer uses its controller at once (it threw while none came back)
        DidiPassengerNavigationer navigationer = new DidiPassengerNavigationer(RuntimeEnvironment.getApplication());
        assertTrue(ReflectionHelpers.getField(navigationer, "passengerController") instanceof PassengerControllerV3);
        assertEquals(0L, navigationer.getEta()); // answered by the controller: no route yet
    }

    @Test
    public void createsThroughTheRegisteredFactory() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("NavigationWrapperV3", NavCreater.createNavigationWrapper(context).getClass().getSimpleName()); // the engine's

        NavigationWrapper wrapper = proxy(NavigationWrapper.class);
        PassengerController controller = proxy(PassengerController.class);
        List<Context> seen = new ArrayList<>();
        NavCreater.register(1, new NavFactory() {
            @Override
            public NavigationWrapper createNavigationWrapper(Context c) {
                seen.add(c);
                return wrapper;
            }

            @Override
            public PassengerController createPassengerController(Context c) {
                seen.add(c);
                return controller;
            }
        });

        assertSame(wrapper, NavCreater.createNavigationWrapper(context));
        assertSame(controller, NavCreater.createPassengerController(context));
        assertSame(context, seen.get(0));
        assertSame(context, seen.get(1));
    }
}
