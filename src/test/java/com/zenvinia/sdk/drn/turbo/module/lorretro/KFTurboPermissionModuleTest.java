package com.zenvinia.sdk.drn.turbo.module.lorretro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RN permissions job: a page asking for a permission's state gets 2 while refused, 3 once granted, and -1 for a type the app does not declare. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFTurboPermissionModuleTest {

    @Test
    public void reportsRefusedGrantedAndUndeclared() {
        Application app = RuntimeEnvironment.getApplication();
        KFTurboPermissionModule module = new KFTurboPermissionModule(new ReactApplicationContext(app) {});

        assertEquals(2, status(module, "camera"));
        assertEquals(2, status(module, "audio"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(3, status(module, "camera"));
        assertEquals(2, status(module, "audio"));

        assertEquals(-1, status(module, "contacts"));
        assertEquals(-1, status(module, null));
    }

    private static int status(KFTurboPermissionModule module, String type) {
        WritableMap params = Arguments.createMap();
        params.putString("type", type);
        return module.getAuthStatusSync(params).getMap("data").getInt("status");
    }
}
