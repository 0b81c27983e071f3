package com.facebook.react.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.drn.DRNEngine;
import com.didi.drn.api.core.DRNContainer;
import com.didi.drn.core.DRNReactHostCreateHelper;
import com.didi.drn.datamodel.BundleKey;
import com.didi.drn.instancepool.ReactHostPool;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** RN host and bundle tracing job: a host built like the engine does is found from its context, pooled for its bundle, and released from the pool when its last page detaches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNReactHostDelegateTest {

    @Test
    public void hostIsPooledAndReleasedWithItsLastPage() throws Exception {
        DRNReactHostDelegate host = new DRNReactHostCreateHelper()
                .createReactHost(RuntimeEnvironment.getApplication(), false, "assets://drn/base.android.bundle", 0L, 0L);
        assertNotNull(host);
        ReactApplicationContext context = (ReactApplicationContext) host.getCurrentReactContext();
        assertNotNull(context);

        Field poolField = DRNEngine.class.getDeclaredField("sReactHostPool");
        poolField.setAccessible(true);
        ReactHostPool pool = (ReactHostPool) poolField.get(null);
        BundleKey key = new BundleKey("2.1.0", "base", "orderBundle", 7L, "", null, "reuse"); // reusable hosts are pooled by key
        host.bindBundleKey(key);
        pool.bindReactHost(host);
        pool.putReactHost(key, host);
        assertSame(host, pool.resolveReactHost(context));
        assertSame(host, pool.fetchReactHost(key, false));

        DRNContainer page = (DRNContainer) Proxy.newProxyInstance(DRNContainer.class.getClassLoader(), new Class<?>[]{DRNContainer.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContainerState": return 1;
                        case "hashCode": return 7;
                        case "equals": return proxy == args[0];
                        default: return null;
                    }
                });
        host.attachDRNContainer(page);
        assertFalse(host.isRemovable()); // a resumed page keeps the host
        host.moveToState(2); // ReactState.READY (private)

        host.setStyle(1); // not the delayed-release style
        host.detachDRNContainer(page);

        assertTrue(host.isRemovable());
        assertEquals(4, host.getCurEngineState()); // ReactState.NOT_IN_USE
        assertEquals(null, pool.fetchReactHost(key, false));
    }
}
