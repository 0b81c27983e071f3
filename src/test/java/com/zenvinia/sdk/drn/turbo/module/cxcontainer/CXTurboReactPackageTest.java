package com.zenvinia.sdk.drn.turbo.module.cxcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

/** RN CX container job: the package hands out its four modules by name, and the storage module keeps each value type a page stores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CXTurboReactPackageTest {

    private final ReactApplicationContext rn = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};

    @Test
    public void packageServesEveryDeclaredModuleAndNothingElse() {
        // the network layer the app sets up at start (the network module builds its client from it)
        if (Rabbit.instance.getConfig() == RabbitConfig.NONE) { // another test may have set it up already
            Rabbit.instance.init(new RabbitConfig.Builder().build());
        }
        CXTurboReactPackage pkg = new CXTurboReactPackage();
        Set<String> declared = pkg.getReactModuleInfoProvider().getReactModuleInfos().keySet();
        assertEquals(4, declared.size());
        for (String name : declared) {
            assertTrue(name, pkg.getModule(name, rn) != null);
        }
        assertTrue(pkg.getModule("DRNTurboCXContainerStorage", rn) instanceof CXTurboStorageModule);
        assertTrue(pkg.getModule("DRNTurboCXContainerApollo", rn) instanceof CXTurboApolloModule);
        assertNull(pkg.getModule("DRNTurboCXContainerstorage", rn));
    }

    @Test
    public void storageKeepsEachValueType() {
        NativeModule module = new CXTurboReactPackage().getModule("DRNTurboCXContainerStorage", rn);
        CXTurboStorageModule storage = (CXTurboStorageModule) module;

        WritableMap s = params("k_str"); s.putString("data", "Hangzhou"); store(storage, s);
        WritableMap i = params("k_int"); i.putDouble("data", 5); store(storage, i);
        WritableMap f = params("k_float"); f.putDouble("data", 2.5); store(storage, f);
        WritableMap b = params("k_bool"); b.putBoolean("data", true); store(storage, b);
        WritableMap m = params("k_map"); WritableMap inner = Arguments.createMap(); inner.putString("city", "HZ");
        m.putMap("data", inner); store(storage, m);
        WritableMap a = params("k_list"); WritableArray arr = Arguments.createArray(); arr.pushString("x"); arr.pushString("y");
        a.putArray("data", arr); store(storage, a);

        assertEquals("Hangzhou", read(storage, "k_str").getString("data"));
        assertEquals(5, read(storage, "k_int").getInt("data"));
        assertEquals(2.5, read(storage, "k_float").getDouble("data"), 1e-6);
        assertTrue(read(storage, "k_bool").getBoolean("data"));
        assertEquals("HZ", read(storage, "k_map").getMap("data").getString("city"));
        assertEquals("y", read(storage, "k_list").getArray("data").getString(1));

        // null data deletes; a missing key reads as success without data
        WritableMap del = params("k_str"); del.putNull("data"); store(storage, del);
        ReadableMap gone = storage.getStorageSync(params("k_str"));
        assertEquals(0, gone.getInt("code"));
        assertFalse(gone.getMap("data").hasKey("data"));
        assertEquals(-1000, storage.getStorageSync(Arguments.createMap()).getInt("code"));
    }

    private static void store(CXTurboStorageModule storage, WritableMap p) {
        assertEquals(0, storage.setStorageSync(p).getInt("code"));
    }

    private static ReadableMap read(CXTurboStorageModule storage, String key) {
        ReadableMap resp = storage.getStorageSync(params(key));
        assertEquals(0, resp.getInt("code"));
        return resp.getMap("data");
    }

    private static WritableMap params(String key) {
        WritableMap p = Arguments.createMap();
        p.putString("name", "cx_page");
        p.putString("key", key);
        return p;
    }
}
