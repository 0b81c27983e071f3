package com.didi.drn.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Engine command dispatcher job: JS executeCommand calls reach the named SPI command; unknown ones are rejected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNEngineTurboModuleTest {

    private final List<Object> answers = new ArrayList<>();
    private final Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
            (proxy, method, args) -> answers.add(method.getName().equals("resolve") ? args[0] : method.getName() + ":" + args[0]));

    @Test
    public void dispatchesCommandsByName() {
        DRNEngineTurboModule module = new DRNEngineTurboModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});

        WritableMap on = Arguments.createMap();
        on.putBoolean("isOn", true);
        module.executeCommand("BMSetAnalyticsReporting", on, promise);
        module.executeCommand("BMGetAnalyticsReporting", null, promise);
        module.executeCommand("noSuchCommand", null, promise);

        assertEquals(answers.toString(), 3, answers.size());
        assertEquals(0, ((ReadableMap) answers.get(0)).getInt("code"));
        assertTrue(((ReadableMap) answers.get(1)).getMap("responseData").getBoolean("isOn"));
        assertEquals("reject:1", answers.get(2));
    }
}
