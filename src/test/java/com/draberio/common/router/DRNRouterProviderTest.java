package com.draberio.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.drn.container.DRNActivity;
import com.didi.drn.core.DRNInstanceConfig;
import com.draberio.common.router.turbomodule.CommonRouterTurboModule;
import com.draberio.common.router.turbomodule.DRNCommonRouterPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** DRN page router / common router module job: JS navigateTo opens a new DRNActivity for the page above the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNRouterProviderTest {

    @Test
    public void navigateToOpensDrnPage() {
        Application app = RuntimeEnvironment.getApplication();
        DRNRouterProvider.INSTANCE.init(app, null);
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> answers.add(method.getName().equals("resolve") ? args[0] : method.getName()));
        // JS reaches the router through the common router package's turbo module
        ReactApplicationContext react = new ReactApplicationContext(app) {};
        CommonRouterTurboModule module =
                (CommonRouterTurboModule) new DRNCommonRouterPackage().getModule("DRNCommonRouter", react);
        WritableMap params = Arguments.createMap();
        String uri = "drn://router/page?drnBundle=trip&drnPage=OrderDetail";
        params.putString("originUri", uri);
        WritableMap data = Arguments.createMap();
        data.putString("oid", "o-1");
        params.putMap("data", data);

        module.navigateTo(params, promise);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(DRNActivity.class.getName(), started.getComponent().getClassName());
        DRNInstanceConfig config = (DRNInstanceConfig) started.getSerializableExtra("DRN_INSTANCE_CONFIG");
        assertEquals("OrderDetail", config.getModuleName());
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals(0, ((ReadableMap) answers.get(0)).getInt("code"));
    }

    @Test
    public void redirectToWithoutPageKeepsCurrentPage() {
        Application app = RuntimeEnvironment.getApplication();
        DRNRouterProvider.INSTANCE.init(app, null);
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> answers.add(method.getName().equals("resolve") ? args[0] : method.getName()));
        CommonRouterTurboModule module = (CommonRouterTurboModule) new DRNCommonRouterPackage()
                .getModule("DRNCommonRouter", new ReactApplicationContext(app) {});
        WritableMap params = Arguments.createMap();
        params.putString("originUri", "drn://router/page?drnBundle=trip"); // no drnPage: no page to open

        module.redirectTo(params, promise);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, shadowOf(current).getNextStartedActivity());
        assertFalse(current.isFinishing());
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals(-1, ((ReadableMap) answers.get(0)).getInt("code"));
    }
}
