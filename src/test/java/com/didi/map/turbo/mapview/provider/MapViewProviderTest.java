package com.didi.map.turbo.mapview.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.map.turbo.mapview.MapView;
import com.didi.map.turbo.mapview.MapViewManager;
import com.didi.map.turbo.mapview.UIThreadModule;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** RN map view job: the provider the RN host loads gives the "MapView" manager (JSON props parsed over defaults, bubbling map event) and "UIThreadModule", which runs the JS callback on the UI thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapViewProviderTest {

    @Test
    public void mapViewManagerAndUiThreadModule() {
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        MapViewManager manager = null;
        UIThreadModule ui = null;
        for (DRNReactPackageProvider provider : ServiceLoader.load(DRNReactPackageProvider.class)) {
            if (provider instanceof MapViewProvider) {
                for (ReactPackage p : provider.addReactPackage()) {
                    if (p instanceof TurboReactPackage) {
                        ui = (UIThreadModule) ((TurboReactPackage) p).getModule("UIThreadModule", react);
                    } else {
                        for (ViewManager vm : p.createViewManagers(react)) manager = (MapViewManager) vm;
                    }
                }
            }
        }
        assertNotNull("no MapView manager", manager);
        assertNotNull("no UIThreadModule", ui);
        assertEquals("MapView", manager.getName());
        Map<?, ?> event = (Map<?, ?>) manager.getExportedCustomBubblingEventTypeConstants().get("onReceiveMapEvent");
        assertEquals("onReceiveMapEvent", ((Map<?, ?>) event.get("phasedRegistrationNames")).get("bubbled"));

        MapView view = manager.createViewInstance(new ThemedReactContext(react, react));
        manager.setUISetting(view, "{\"compass\":true,\"language\":2,\"style\":3}");
        assertTrue(view.uiSettingInfo.compass);
        assertTrue(view.uiSettingInfo.rotate);
        assertEquals(2, view.uiSettingInfo.language);
        assertEquals(3, view.uiSettingInfo.style);
        manager.setUISetting(view, "");
        assertEquals(2, view.uiSettingInfo.language);
        manager.setOutsideMapEnable(view, "{\"enable\":true,\"uid\":\"u1\"}");
        assertTrue(view.outsideMapInfo.enable);
        assertEquals("u1", view.outsideMapInfo.uid);
        assertTrue(view.outsideMapInfo.inHomeland);

        Thread[] ran = new Thread[1];
        ui.runOnUIThread(args -> ran[0] = Thread.currentThread());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ran[0]);
        manager.onDropViewInstance(view);
        assertEquals(2, view.hostState);
    }
}
