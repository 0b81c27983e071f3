package com.didi.map.flow.component.sliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didichuxing.carsliding.api.CarSlidingRender;
import com.didichuxing.carsliding.model.RenderParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Car sliding job: once shown, nearby cars are requested for the user's location every refresh interval (at least
 * 2 s); only a reply for the current business and exactly that location is drawn, anything else clears the cars;
 * destroy stops the polling. (The renderer stand-in is replaced by a recording one.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarSlidingTest {

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, List<String> log) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (log != null) log.add(m.getName() + (a == null ? "" : "/" + a.length));
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return null;
        });
    }

    @Test
    public void carsArePolledAndOnlyMatchingRepliesDrawn() throws Exception {
        List<LatLng> requested = new ArrayList<>();
        List<IRequestCapacityCallback> replies = new ArrayList<>();
        ICapacitiesGetter getter = (cur, callback) -> { requested.add(cur); replies.add(callback); };
        IBizIdGetter biz = new IBizIdGetter() {
            @Override public int getBizId() { return 260; }
            @Override public String getAcckey() { return "k"; }
        };
        CarSliding sliding = new CarSliding();
        sliding.init(new CarSlidingParam(new Map(proxy(IMapDelegate.class, null), null),
                proxy(ICarBitmapDescriptor.class, null), biz, getter, 500));
        List<String> render = new ArrayList<>();
        Field renderField = CarSliding.class.getDeclaredField("render");
        renderField.setAccessible(true);
        renderField.set(sliding, proxy(CarSlidingRender.class, render));

        LatLng here = new LatLng(30.25, 120.16);
        sliding.updateLocation(here); // not shown yet: ignored
        ShadowLooper.idleMainLooper();
        assertEquals(0, requested.size());

        sliding.show();
        sliding.updateLocation(here);
        ShadowLooper.idleMainLooper();
        assertEquals(1, requested.size());
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS); // 500 ms is raised to 2 s
        assertEquals(2, requested.size());
        assertSame(here, requested.get(1));

        render.clear();
        RenderParams cars = new RenderParams();
        replies.get(0).onCapacitiesResult(260, new LatLng(30.25, 120.16), cars);
        assertEquals(List.of("a/2", "a/1"), render); // icons set, cars drawn
        render.clear();
        replies.get(0).onCapacitiesResult(261, new LatLng(30.25, 120.16), cars); // other business
        replies.get(0).onCapacitiesResult(260, new LatLng(30.26, 120.16), cars); // stale location
        assertEquals(List.of("a/1", "a", "a/1", "a"), render); // each clears: hide, then remove

        sliding.destroy();
        ShadowLooper.idleMainLooper(10_000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, requested.size());
    }

    @Test
    public void replyForEarlierLocationIsNotDrawnAfterUserMoved() throws Exception {
        List<IRequestCapacityCallback> replies = new ArrayList<>();
        ICapacitiesGetter getter = (cur, callback) -> replies.add(callback);
        IBizIdGetter biz = new IBizIdGetter() {
            @Override public int getBizId() { return 260; }
            @Override public String getAcckey() { return "k"; }
        };
        CarSliding sliding = new CarSliding();
        sliding.init(new CarSlidingParam(new Map(proxy(IMapDelegate.class, null), null),
                proxy(ICarBitmapDescriptor.class, null), biz, getter, 500));
        List<String> render = new ArrayList<>();
        Field renderField = CarSliding.class.getDeclaredField("render");
        renderField.setAccessible(true);
        renderField.set(sliding, proxy(CarSlidingRender.class, render));

        sliding.show();
        sliding.updateLocation(new LatLng(30.25, 120.16));
        ShadowLooper.idleMainLooper();
        sliding.updateLocation(new LatLng(30.30, 120.20)); // the user moved before the first reply came
        ShadowLooper.idleMainLooper();
        render.clear();
        replies.get(0).onCapacitiesResult(260, new LatLng(30.25, 120.16), new RenderParams());
        assertEquals(List.of("a/1", "a"), render); // cars of the old place are cleared, not drawn
        sliding.destroy();
    }
}
