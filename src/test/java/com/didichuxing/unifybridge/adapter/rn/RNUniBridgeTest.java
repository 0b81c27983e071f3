package com.didichuxing.unifybridge.adapter.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.didi.drn.turbo.DRNTurboReactPackage;
import com.didi.drn.turbo.UnifyBridgeModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RN unify bridge job: RTNUnifyBridge lists the app module's methods and a call runs the module's own method (no fix yet: its fail answer). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class RNUniBridgeTest {

    @Test
    public void jsCallsReachTheAppModule() {
        DIDILocationManagerImpl.latestLocation = null; // no fix yet, as at a fresh start (earlier classes' fixes stay in the SDK)
        List<Object> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> answers.add(method.getName().equals("resolve") ? args[0] : method.getName() + ":" + args[0]));
        UnifyBridgeModule module = (UnifyBridgeModule) new DRNTurboReactPackage().getModule("RTNUnifyBridge",
                new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});

        module.loadAllMethods(promise);
        module.callNative("getLocation", Arguments.createMap(), promise);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(answers.toString(), 2, answers.size());
        assertTrue(((ReadableArray) answers.get(0)).toArrayList().containsAll(List.of("getLocation", "login", "showToast")));
        ReadableMap located = (ReadableMap) answers.get(1);
        assertEquals(-1, located.getInt("errno"));
        assertEquals("fail", located.getString("errmsg"));
    }

    @Test
    public void callWithMistypedParamsIsAnswered() {
        List<Object> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> answers.add(method.getName().equals("resolve") ? args[0] : method.getName() + ":" + args[0]));
        UnifyBridgeModule module = (UnifyBridgeModule) new DRNTurboReactPackage().getModule("RTNUnifyBridge",
                new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});
        WritableMap url = Arguments.createMap();
        url.putString("path", "/home");
        WritableMap params = Arguments.createMap();
        params.putMap("url", url); // navigateTo's url is a string

        module.callNative("navigateTo", params, promise);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(answers.toString(), 1, answers.size());
        assertEquals(-1, ((ReadableMap) answers.get(0)).getInt("errno"));
    }
}
