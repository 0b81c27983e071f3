package com.didi.drn.trace;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.drn.DRNEngine;
import com.didi.drn.api.core.DRNContainer;
import com.didi.drn.core.DRNReactHostCreateHelper;
import com.didi.drn.instancepool.ReactHostPool;
import com.didi.drn.turbo.DRNEngineTurboModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.runtime.DRNReactHostDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** JS performance tracing job: a JS tracePerformanceBatch call records each event on the page with the matching trace id, as source "JS". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TracePerformanceBatchCommandTest {

    private static DRNContainer page(String traceId, List<String> events) {
        return (DRNContainer) Proxy.newProxyInstance(DRNContainer.class.getClassLoader(), new Class<?>[]{DRNContainer.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getFTraceId": return traceId;
                        case "putPerformanceEvent": events.add(traceId + ":" + args[0] + "@" + args[1] + "/" + args[2] + "/" + args[3] + "/" + args[4]); return null;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return null;
                    }
                });
    }

    @Test
    public void eventsAreRecordedOnTheTracedPage() throws Exception {
        DRNReactHostDelegate host = new DRNReactHostCreateHelper()
                .createReactHost(RuntimeEnvironment.getApplication(), false, "assets://drn/base.android.bundle", 0L, 0L);
        Field poolField = DRNEngine.class.getDeclaredField("sReactHostPool");
        poolField.setAccessible(true);
        ((ReactHostPool) poolField.get(null)).bindReactHost(host);
        List<String> events = new ArrayList<>();
        host.attachDRNContainer(page("other", events));
        host.attachDRNContainer(page("t-1", events));

        WritableMap event = Arguments.createMap();
        event.putString("name", "fcp");
        event.putDouble("ts", 1234.9);
        event.putString("type", "mark");
        event.putString("attrs", "{\"route\":\"home\"}");
        WritableArray list = Arguments.createArray();
        list.pushMap(event);
        WritableMap params = Arguments.createMap();
        params.putString("trace_id", "t-1");
        params.putArray("events", list);
        List<Object> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> answers.add(method.getName().equals("resolve") ? args[0] : method.getName() + ":" + args[0]));

        new DRNEngineTurboModule((ReactApplicationContext) host.getCurrentReactContext())
                .executeCommand("tracePerformanceBatch", params, promise);

        assertEquals(List.of("t-1:fcp@1234/JS/mark/{\"route\":\"home\"}"), events);
        assertEquals(1, answers.size());
        assertEquals(0, ((ReadableMap) answers.get(0)).getInt("code"));
    }

    @Test
    public void callsForATraceWithNoPageAreAnswered() {
        WritableMap params = Arguments.createMap();
        params.putString("trace_id", "closed-page");
        params.putArray("events", Arguments.createArray());
        List<Object> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> answers.add(method.getName()));
        DRNEngineTurboModule module = new DRNEngineTurboModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});

        module.executeCommand("tracePerformanceBatch", params, promise);
        module.executeCommand("getPerformanceData", params, promise);

        assertEquals(List.of("resolve", "reject"), answers);
    }
}
