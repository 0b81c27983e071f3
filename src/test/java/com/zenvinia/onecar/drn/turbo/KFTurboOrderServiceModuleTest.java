package com.zenvinia.onecar.drn.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.address.address.entity.Address;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFStopoverModel;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.navigation.INavigationSum;
import com.zenvinia.sdk.app.navigation.NavigationFactory;
import com.zenvinia.sdk.app.navigation.OneNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RN order-service module job: createNewTripEstimate hands the built addresses back two pages, openPayWeb opens the pay page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFTurboOrderServiceModuleTest {

    private final List<ReadableMap> results = new ArrayList<>();
    private final Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
            (p, m, args) -> {
                if (m.getName().equals("resolve")) results.add((ReadableMap) args[0]);
                return null;
            });

    @Test
    public void newEstimatePopsWithAddressesAndPayWebNavigates() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        List<Object[]> pops = new ArrayList<>();
        // the page stack of the running host
        INavigationSum stack = (INavigationSum) Proxy.newProxyInstance(INavigationSum.class.getClassLoader(),
                new Class<?>[]{INavigationSum.class}, (p, m, a) -> {
                    if (m.getName().equals("popBackStack")) pops.add(a);
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        NavigationFactory.INSTANCE.setNavigation(stack);
        List<String> navigated = new ArrayList<>();
        OneNavigation.INavigateListener listener = (result, des) -> navigated.add(des);
        OneNavigation.registerNavigateListener(listener);
        OneNavigation.INSTANCE.setMultiHomeReady(true);
        try {
            KFTurboOrderServiceModule module = new KFTurboOrderServiceModule(new ReactApplicationContext(activity.getApplication()) {});

            WritableMap args = Arguments.createMap();
            args.putMap("start_address", address(39.9, 116.3, "Home"));
            module.method("createNewTripEstimate", args, promise);
            assertEquals(1, results.get(0).getInt("result_code"));
            assertEquals("endAddress null", results.get(0).getString("message"));
            assertEquals(0, pops.size());

            args = Arguments.createMap();
            args.putMap("start_address", address(39.9, 116.3, "Home"));
            WritableMap end = address(40.1, 116.5, "Office");
            end.putInt("cityId", 1);
            args.putMap("end_address", end);
            WritableArray stops = Arguments.createArray();
            WritableMap stop = Arguments.createMap();
            stop.putString("name", "Mall");
            stop.putDouble("lat", 40.0);
            stops.pushMap(stop);
            args.putArray("stopover_points", stops);
            module.method("createNewTripEstimate", args, promise);
            assertEquals(0, results.get(1).getInt("result_code"));
            assertEquals(1, pops.size());
            assertEquals(2, pops.get(0)[0]);
            Bundle back = (Bundle) pops.get(0)[1];
            Address start = (Address) back.getSerializable("re_estimate_start_address");
            Address dest = (Address) back.getSerializable("re_estimate_end_address");
            assertEquals("Home", start.getDisplayName());
            assertEquals(39.9, start.getLatitude(), 1e-9);
            assertEquals(-1, start.getCityId());
            assertEquals("Office", dest.getDisplayName());
            assertEquals(1, dest.getCityId());
            @SuppressWarnings("unchecked")
            List<KFStopoverModel> wp = (List<KFStopoverModel>) back.getSerializable("re_estimate_way_points");
            assertEquals("Mall", wp.get(0).getName());
            assertEquals(40.0, wp.get(0).getLat(), 1e-9);

            WritableMap pay = Arguments.createMap();
            pay.putString("url", "https://pay.example.com/cashier?oid=7");
            module.method("openPayWeb", pay, promise);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(navigated.toString(), 1, navigated.size());
            assertTrue(navigated.get(0), navigated.get(0).contains("https://pay.example.com/cashier?oid=7"));
            assertEquals("the pay page call resolves", 0, results.get(2).getInt("result_code"));
        } finally {
            OneNavigation.unRegisterNavigateListener(listener);
            OneNavigation.INSTANCE.setMultiHomeReady(false);
            NavigationFactory.INSTANCE.setNavigation(null);
            BusinessContextManager.getInstance().setCurBusinessContext(null);
        }
    }

    private static WritableMap address(double lat, double lng, String name) {
        WritableMap map = Arguments.createMap();
        map.putDouble("latitude", lat);
        map.putDouble("longitude", lng);
        map.putString("displayName", name);
        return map;
    }
}
