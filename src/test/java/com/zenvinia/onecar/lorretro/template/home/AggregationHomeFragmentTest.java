package com.zenvinia.onecar.lorretro.template.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.flow.MapFlowView;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.zenvinia.onecar.lorretro.aggregation.AggregationLifeFragment;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.home.model.BusinessInfo;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import java.lang.reflect.Proxy;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Aggregation home job: the "lorretro" home page from SPI opens with the life tabs page inside it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class AggregationHomeFragmentTest {

    private static Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> t = m.getReturnType();
            if (t == CollisionMarker.class) return new CollisionMarker((ICollisionMarkerDelegate) engine(ICollisionMarkerDelegate.class));
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            if (t.isEnum()) return t.getEnumConstants()[0]; // the engine's kind (vendor), which the departure pin reads
            return t.isInterface() ? engine(t) : null;
        });
    }

    @Test
    public void homeShowsLifeTabs() {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        MapFlowView mapFlow = new MapFlowView(home);
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null); // map engine stand-in
        ReflectionHelpers.setField(mapFlow.getMapView(), "map", map);
        business.assemble(home, null, map, null, mapFlow, null, null, null, null, null);
        business.setBusinessInfo(new BusinessInfo("lorretro", 260));
        AggregationHomeFragment page = (AggregationHomeFragment) ServiceLoader.load(Fragment.class, "lorretro").get();
        page.setBusinessContext(business);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        boolean life = false;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) life |= f instanceof AggregationLifeFragment && f.isAdded();
        assertTrue(life);
    }
}
