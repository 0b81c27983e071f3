package com.didi.drn.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.drn.DRNEngine;
import com.didi.drn.api.core.DRNContainer;
import com.didi.drn.core.DRNReactHostCreateHelper;
import com.didi.drn.datamodel.BundleKey;
import com.draberio.bundle.manager.util.DRNBundleBroadcastUtil;
import com.facebook.react.runtime.DRNReactHostDelegate;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Bundle force-upgrade signal job: the bundle manager's broadcast makes the host's containers upgrade, only for its own bundle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForceUpgradeBroadcastReceiverTest {

    @Test
    public void bundleBroadcastUpgradesOnlyTheMatchingHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field appField = DRNEngine.class.getDeclaredField("application"); // normally set by DRNEngine.initialize
        appField.setAccessible(true);
        appField.set(null, app);
        List<String> upgrades = new ArrayList<>();
        DRNContainer container = (DRNContainer) Proxy.newProxyInstance(DRNContainer.class.getClassLoader(),
                new Class<?>[]{DRNContainer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("enforceUpgrade")) upgrades.add("upgrade");
                    return method.getName().equals("hashCode") ? 1 : method.getName().equals("equals") ? proxy == args[0] : null;
                });
        DRNReactHostDelegate host = new DRNReactHostCreateHelper().createReactHost(app, false, "assets://drn/base.android.bundle", 0L, 0L);
        host.attachDRNContainer(container);

        host.bindBundleKey(new BundleKey("1.0", "base", "orderBundle", 1L, "", null, ""));

        DRNBundleBroadcastUtil.INSTANCE.sendBroadcast(app, new Pair<>("status", 1), new Pair<>("bundleName", "otherBundle"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, upgrades.size());

        DRNBundleBroadcastUtil.INSTANCE.sendBroadcast(app, new Pair<>("status", 1), new Pair<>("bundleName", "orderBundle"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, upgrades.size());
    }
}
