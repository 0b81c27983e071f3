package com.zenvinia.sdk.drn.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** RN package registration job: the RN host's provider lookup brings in the KF turbo packages, and each serves every module it declares. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFDRNReactPackageProviderImplTest {

    @Test
    public void hostLookupRegistersKfPackagesWithWorkingModules() {
        if (Rabbit.instance.getConfig() == RabbitConfig.NONE) { // the network module builds its client from it
            Rabbit.instance.init(new RabbitConfig.Builder().build());
        }
        ReactApplicationContext rn = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        // as DRNReactHostCreateHelper collects them
        List<ReactPackage> packages = new ArrayList<>();
        for (DRNReactPackageProvider p : ServiceLoader.load(DRNReactPackageProvider.class)) {
            packages.addAll(p.addReactPackage());
        }
        TurboReactPackage kf = find(packages, KFTurboReactPackage.class);
        TurboReactPackage frame = find(packages, KFFrameTurboReactPackage.class);
        assertNotNull(find(packages, com.zenvinia.onecar.drn.KFDCTurboReactPackage.class));

        assertEquals(10, kf.getReactModuleInfoProvider().getReactModuleInfos().size());
        for (TurboReactPackage pkg : new TurboReactPackage[] {kf, frame}) {
            for (String name : pkg.getReactModuleInfoProvider().getReactModuleInfos().keySet()) {
                assertNotNull(name, pkg.getModule(name, rn));
                assertEquals(name, pkg.getModule(name, rn).getName());
            }
            assertNull(pkg.getModule("KFDRNTurboNothing", rn));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(List<ReactPackage> packages, Class<T> type) {
        for (ReactPackage p : packages) {
            if (type.isInstance(p)) return (T) p;
        }
        throw new AssertionError("not registered: " + type.getSimpleName() + " in " + packages);
    }
}
