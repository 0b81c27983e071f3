package com.didi.hawiinav.travel.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.util.Pair;

import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/** Route event bubbles job: traffic events are grouped per route and ordered along it; the bubble to show is the first event ahead of the car on its current route, none past the last one, none for a bad route id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccidentDelegateTest {

    @Test
    public void picksTheNextEventAheadOnTheCurrentRoute() {
        DidiMap map = (DidiMap) Proxy.newProxyInstance(DidiMapExt.class.getClassLoader(), new Class<?>[]{DidiMapExt.class},
                (p, m, a) -> {
                    Class<?> t = m.getReturnType();
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    if (t == float.class) return 0f;
                    if (t == double.class) return 0d;
                    return null;
                });
        AccidentDelegate delegate = new AccidentDelegate(map, RuntimeEnvironment.getApplication());
        TrafficEventRoutePoint far = event(1, 5, 10, 0);
        TrafficEventRoutePoint nearSameIdx = event(2, 5, 3, 40);
        TrafficEventRoutePoint near = event(3, 5, 3, 10);
        TrafficEventRoutePoint otherRoute = event(4, 6, 1, 0);
        delegate.setTrafficEventData(Arrays.asList(far, nearSameIdx, null, otherRoute, near));
        assertEquals(Arrays.asList(near, nearSameIdx, far), delegate.trafficEventPoints.get(5L));

        Pair<TrafficEventRoutePoint, TrafficEventRoutePoint> next = delegate.needShowBubble(at("5", 2, 0), false);
        assertSame(near, next.first);
        assertNull(next.second);
        assertSame(nearSameIdx, delegate.needShowBubble(at("5", 3, 20), false).first);
        assertSame(far, delegate.needShowBubble(at("5", 3, 50), false).first);
        assertSame(otherRoute, delegate.needShowBubble(at("6", 0, 0), false).first);
        Pair<TrafficEventRoutePoint, TrafficEventRoutePoint> past = delegate.needShowBubble(at("5", 11, 0), false);
        assertNull(past.first);
        assertNull(past.second);
        assertNull(delegate.needShowBubble(at("not-a-route", 0, 0), false));

        delegate.setTrafficEventData(Arrays.asList(otherRoute)); // replaced, not merged
        assertNull(delegate.needShowBubble(at("5", 2, 0), false).first);
    }

    private static TrafficEventRoutePoint event(long id, long route, int idx, double offset) {
        TrafficEventRoutePoint p = new TrafficEventRoutePoint();
        p.eventId = id;
        p.mRouteId = route;
        p.coorIdx = idx;
        p.shapeOffset = offset;
        return p;
    }

    private static NavigationAttachResult at(String route, int prePointIndex, double offset) {
        NavigationAttachResult r = new NavigationAttachResult();
        r.routeId = route;
        r.prePointIndex = prePointIndex;
        r.shapeOffset = offset;
        return r;
    }
}
