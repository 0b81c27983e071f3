package com.didi.navi.outer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.navigation.NavigationWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Navigation engine wrapper / SDK factory jobs: callers get nothing until a factory registers, then that factory's wrapper and controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavCreaterTest {

    private static <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> m.getName().equals("hashCode") ? 1 : m.getName().equals("equals") ? p == a[0] : null));
    }

    @Before
    @After
    public void noFactories() throws Exception {
        Field f = NavCreater.class.getDeclaredField("factories"); // the registry is static: leave it as found
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
    }

    @Test
    public void createsThroughTheRegisteredFactory() {
        Context context = RuntimeEnvironment.getApplication();
        // no factory yet (the optional NavigationWrapper_V2 class is absent and registers none)
        assertNull(NavCreater.createNavigationWrapper(context));
        assertNull(NavCreater.createPassengerController(context));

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
