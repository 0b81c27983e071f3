package com.zenvinia.sdk.drn.turbo.module.lorretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.location.PageSceneLocationProxy;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RN utilities job: a page reads the trip's start point, turns DRN-page location on and off, and gets an error for a shake with illegal params. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFTurboUtilsModuleTest {

    @After
    public void reset() {
        ExpressShareStore.getInstance().setFromAddress(null);
        PageSceneLocationProxy.Companion.setDrnPageIsEnableLocation(false);
    }

    @Test
    public void startPointLocationSwitchAndShakeCheck() {
        KFTurboUtilsModule module = new KFTurboUtilsModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});

        ExpressShareStore.getInstance().setFromAddress(null); // a home page that an earlier test left open may have set its pickup point
        assertFalse(module.getStartPosition().hasKey("displayName"));
        CommonAddress common = new CommonAddress();
        common.displayName = "West Gate";
        common.cityId = 29;
        common.latitude = 30.5;
        ExpressShareStore.getInstance().setFromAddress(new Address(common));
        WritableMap start = module.getStartPosition();
        assertEquals("West Gate", start.getString("displayName"));
        assertEquals("29", start.getString("cityId"));
        assertEquals(30.5, start.getDouble("latitude"), 0);

        List<ReadableMap> replies = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, m, args) -> replies.add(m.getName().equals("resolve") ? (ReadableMap) args[0] : null));
        module.method("startLocation", Arguments.createMap(), promise);
        assertTrue(PageSceneLocationProxy.Companion.getDrnPageIsEnableLocation());
        module.method("stopLocation", Arguments.createMap(), promise);
        assertFalse(PageSceneLocationProxy.Companion.getDrnPageIsEnableLocation());
        assertEquals(0, replies.get(0).getInt("code"));
        assertEquals("stopLocation success", replies.get(1).getString("errMessage"));

        WritableMap shake = Arguments.createMap();
        shake.putInt("vibrate_times", 0);
        module.method("triggerShake", shake, promise);
        assertEquals(1, replies.get(2).getInt("code"));
        assertEquals("params is illegal: vibrateTimes: 0, vibrateDuration:500", replies.get(2).getString("errMessage"));
    }

    @Test
    public void toastWithoutIconTypeIsShown() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        KFTurboUtilsModule module = new KFTurboUtilsModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});
        WritableMap toast = Arguments.createMap();
        toast.putString("content", "Address copied");
        module.method("showToast", toast, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Address copied", ShadowToast.getTextOfLatestToast());
    }
}
