package com.didi.map.flow.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Scene components registry job: the car-sliding component is created once and reused (with the new param) by id, is dropped and released when a scene change keeps neither it nor hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentManagerTest {

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class || t == double.class) return t == float.class ? (Object) 0f : (Object) 0d;
            return null;
        });
    }

    @Test
    public void slidingComponentIsReusedThenReleasedOnSceneChange() {
        Map map = new Map(proxy(IMapDelegate.class), null);
        IBizIdGetter biz = new IBizIdGetter() {
            @Override public int getBizId() { return 260; }
            @Override public String getAcckey() { return "k"; }
        };
        List<String> asked = new ArrayList<>();
        ICapacitiesGetter first = (cur, cb) -> asked.add("first");
        ICapacitiesGetter second = (cur, cb) -> asked.add("second");

        ComponentManager manager = new ComponentManager();
        CarSliding sliding = manager.getCarSliding(new CarSlidingParam(map, proxy(ICarBitmapDescriptor.class), biz, first, 2000));
        assertSame(sliding, manager.getComponentByID("SLIDING_ID"));
        sliding.show();
        sliding.updateLocation(new LatLng(30.25, 120.16));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("first"), asked);

        // Same id again: the existing component takes the new param.
        assertSame(sliding, manager.getCarSliding(new CarSlidingParam(map, proxy(ICarBitmapDescriptor.class), biz, second, 2000)));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("second", asked.get(asked.size() - 1));

        // Kept scene ids leave it alone; a scene that keeps nothing releases it and stops its polling.
        manager.filterComponentsWhenSceneChanged(Collections.singletonList("SLIDING_ID"), null);
        assertSame(sliding, manager.getComponentByID("SLIDING_ID"));
        manager.filterComponentsWhenSceneChanged(null, null);
        assertNull(manager.getComponentByID("SLIDING_ID"));
        int before = asked.size();
        ShadowLooper.idleMainLooper(10_000, TimeUnit.MILLISECONDS);
        sliding.updateLocation(new LatLng(30.25, 120.16));
        ShadowLooper.idleMainLooper();
        assertEquals(before, asked.size());
    }
}
