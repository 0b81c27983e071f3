package com.didi.sdk.map.nativebubblecontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Departure bubble job: the RN package's bubble container reports taps outside its bubbles to JS and leaves taps on a bubble alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DepartureBubbleContainerTest {

    @Test
    public void tapOutsideBubblesIsSentToJsAndTapOnBubbleIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        List<Object[]> emitted = new ArrayList<>();
        // the React host's context, with a running JS instance that receives device events
        ReactApplicationContext react = new ReactApplicationContext(app) {
            @Override public boolean hasActiveReactInstance() { return true; }
            @SuppressWarnings("unchecked")
            @Override public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                        (proxy, method, args) -> emitted.add(args));
            }
        };
        DepartureBubbleContainerViewManager manager = null;
        for (DRNReactPackageProvider provider : ServiceLoader.load(DRNReactPackageProvider.class)) {
            for (ReactPackage reactPackage : provider.addReactPackage()) {
                for (Object viewManager : reactPackage.createViewManagers(react)) {
                    if (viewManager instanceof DepartureBubbleContainerViewManager) {
                        manager = (DepartureBubbleContainerViewManager) viewManager;
                    }
                }
            }
        }
        assertEquals("DepartureBubbleContainer", manager.getName());
        DepartureBubbleContainer container = manager.createViewInstance(new ThemedReactContext(react, app));
        manager.setContainerProps(container, "{\"nameId\":\"pickup\"}");
        DepartureBubbleContainer bubble = new DepartureBubbleContainer(react);
        container.addView(bubble);
        container.layout(0, 0, 500, 500);
        bubble.layout(100, 100, 200, 200);

        assertTrue(container.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 40, 40)));
        container.onTouchEvent(event(MotionEvent.ACTION_DOWN, 40, 40));
        container.onTouchEvent(event(MotionEvent.ACTION_UP, 60, 50));
        assertEquals(1, emitted.size());
        assertEquals("bubble_onclick", emitted.get(0)[0]);
        assertEquals("pickup", ((ReadableMap) emitted.get(0)[1]).getString("nameId"));

        assertFalse(container.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 150)));
        assertFalse(container.onTouchEvent(event(MotionEvent.ACTION_UP, 150, 150)));
        assertEquals(1, emitted.size());
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
