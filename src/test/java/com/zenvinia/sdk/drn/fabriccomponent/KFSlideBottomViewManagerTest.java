package com.zenvinia.sdk.drn.fabriccomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.didi.sdk.util.WindowUtil;
import com.didichuxing.publicservice.resourcecontrol.utils.DensityUtil;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.drn.turbo.KFFrameDRNPackageProviderImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** RN slide-bottom view job: a resource with no ad platform hides the panel and tells JS "onRefresh" with its width and zero height, once per payload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSlideBottomViewManagerTest {

    @Test
    public void emptyResourceHidesPanelAndReportsSize() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        KFSlideBottomViewManager manager = null;
        for (ReactPackage pkg : new KFFrameDRNPackageProviderImpl().addReactPackage()) {
            for (ViewManager<?, ?> vm : pkg.createViewManagers(react)) {
                if ("KFSlideBottomView".equals(vm.getName())) manager = (KFSlideBottomViewManager) vm;
            }
        }
        assertNotNull(manager);
        KFSlideBottomView view = manager.createViewInstance(new ThemedReactContext(react, page));
        List<Event> events = new ArrayList<>();
        manager.setEventDispatcher(new EventDispatcher() { // what the RN host hands the manager
            @Override public void dispatchEvent(Event event) { events.add(event); }
            @Override public void dispatchAllEvents() { }
        });

        String data = "{\"scene\":\"mainFlow\",\"pre_load\":[]}";
        manager.setOnRequestSuccess(view, data);
        manager.setOnRequestSuccess(view, data);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, view.getVisibility());
        assertEquals(1, events.size());
        assertEquals("onRefresh", events.get(0).getEventName());
        JSONObject size = new JSONObject(((KFSlideBottomViewEvent) events.get(0)).getMyEventData().getString("refresh"));
        assertEquals(WindowUtil.getWindowWidth(page) - DensityUtil.dip2px(page, 20.0f), size.getInt("width"));
        assertEquals(0, size.getInt("height"));
    }
}
