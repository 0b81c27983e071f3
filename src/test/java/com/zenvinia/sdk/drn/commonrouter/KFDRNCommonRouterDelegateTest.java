package com.zenvinia.sdk.drn.commonrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.NimbleApplication;
import com.draberio.common.router.DRNRouterProvider;
import com.draberio.common.router.turbomodule.CommonRouterTurboModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RN router job: the unified router's navigateTo sends the page's uri into app navigation and answers 0; pop goes back with the page's data, or only closes the prepay page when asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFDRNCommonRouterDelegateTest {

    private final List<ReadableMap> results = new ArrayList<>();
    private final Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
            (p, m, args) -> {
                if (m.getName().equals("resolve")) results.add((ReadableMap) args[0]);
                return null;
            });

    private Field appContext;
    private Object savedAppContext;

    @Before
    public void saveAppContext() throws Exception {
        appContext = NimbleApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        savedAppContext = appContext.get(null);
    }

    @After
    public void restoreAppContext() throws Exception {
        appContext.set(null, savedAppContext);
    }

    @Test
    public void routerNavigatesAndPops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.initApplicationContext(app); // as the app does at start
        appContext.set(null, app); // set by the app's attachBaseContext
        DRNRouterProvider.INSTANCE.init(app, new KFDRNCommonRouterDelegate()); // as KFDynamicInitHelper does
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Bundle> popped = new ArrayList<>();
        // the page container's navigation (the host's fragment stack)
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> {
                    if (m.getName().equals("popBackStack") && a != null && a.length == 1) popped.add((Bundle) a[0]);
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        BusinessContext business = new BusinessContext();
        business.assemble(activity, navigation, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        CommonRouterTurboModule router = new CommonRouterTurboModule(new ReactApplicationContext(app) {});

        List<String> navigated = new ArrayList<>();
        OneNavigation.INavigateListener listener = (result, des) -> navigated.add(des);
        OneNavigation.registerNavigateListener(listener);
        OneNavigation.INSTANCE.setMultiHomeReady(true); // home is up, as after start
        WritableMap go = Arguments.createMap();
        go.putString("originUri", "https://help.example.com/faq?from=drn");
        router.navigateTo(go, promise);
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.unRegisterNavigateListener(listener);
        OneNavigation.INSTANCE.setMultiHomeReady(false);
        assertEquals(0, results.get(0).getInt("code"));
        // reached app navigation with the uri (this build has no route for it)
        assertEquals(navigated.toString(), 1, navigated.size());
        assertTrue(navigated.get(0), navigated.get(0).contains("https://help.example.com/faq?from=drn"));

        WritableMap pop = Arguments.createMap();
        WritableMap data = Arguments.createMap();
        data.putString("orderId", "o-1");
        pop.putMap("data", data);
        router.pop(pop, promise);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, popped.size());
        assertEquals("o-1", popped.get(0).getString("orderId"));
        assertEquals(0, results.get(1).getInt("code"));

        WritableMap closePrepay = Arguments.createMap();
        WritableMap cp = Arguments.createMap();
        cp.putInt("prePayForActivity", 1);
        closePrepay.putMap("data", cp);
        router.pop(closePrepay, promise);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, popped.size());
        assertEquals(2, results.size());
    }
}
