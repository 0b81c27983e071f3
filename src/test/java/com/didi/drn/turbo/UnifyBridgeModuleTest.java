package com.didi.drn.turbo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.drn.api.DRNFunction;
import com.didi.drn.localevent.LocalEventModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Unify JS bridge job: a JS "localEvent" call reaches the page's native handler and its answer resolves the JS promise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifyBridgeModuleTest {

    @Test
    public void localEventReachesPageHandlerAndAnswersJs() {
        List<String> handled = new ArrayList<>();
        DRNFunction pickPoint = (args, callback) -> {
            handled.add(args.getString("poiId"));
            callback.onCallback(new JSONObject().put("picked", args.getString("poiId")));
            return null;
        };
        LocalEventModule.INSTANCE.registerLocalEvent(7, Collections.singletonMap("pickPoint", pickPoint));
        List<Object> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> answers.add(method.getName().equals("resolve") ? args[0] : method.getName() + ":" + args[0]));
        try {
            // the RN host gets the module from the DRN turbo package by its JS name
            UnifyBridgeModule module = (UnifyBridgeModule) new DRNTurboReactPackage().getModule("RTNUnifyBridge",
                    new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});
            WritableMap param = Arguments.createMap();
            param.putInt("rootViewTag", 7);
            param.putString("localEvent", "pickPoint");
            WritableMap eventParam = Arguments.createMap();
            eventParam.putString("poiId", "p42");
            param.putMap("eventParam", eventParam);

            module.callNative("localEvent", param, promise);

            assertEquals(Collections.singletonList("p42"), handled);
            assertEquals(answers.toString(), 1, answers.size());
            assertEquals("p42", ((ReadableMap) answers.get(0)).getString("picked"));
        } finally {
            LocalEventModule.INSTANCE.unRegisterLocalEvent(7);
        }
    }
}
