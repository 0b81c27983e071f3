package com.didi.sdk.map.nativebubblecontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Departure bubble for RN job: the SPI gives RN the bubble container view, which lets taps on bubbles through and takes others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNTurboDepartureBubblePackageSPITest {

    @Test
    public void rnGetsTheContainerThatRoutesTaps() {
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        DepartureBubbleContainerViewManager manager = null;
        for (DRNReactPackageProvider provider : ServiceLoader.load(DRNReactPackageProvider.class)) {
            if (provider instanceof DRNTurboDepartureBubblePackageSPI) {
                for (ReactPackage reactPackage : provider.addReactPackage()) {
                    manager = (DepartureBubbleContainerViewManager) reactPackage.createViewManagers(react).get(0);
                }
            }
        }
        assertNotNull("the SPI is registered", manager);
        assertEquals("DepartureBubbleContainer", manager.getName());

        DepartureBubbleContainer outer = manager.createViewInstance(new ThemedReactContext(react, react));
        manager.setContainerProps(outer, "{\"nameId\":\"departure-7\"}");
        assertEquals("departure-7", outer.touchEventDispatcher.nameId);

        DepartureBubbleContainer bubble = new DepartureBubbleContainer(react);
        outer.addView(bubble);
        outer.layout(0, 0, 500, 500);
        bubble.layout(100, 100, 200, 200);

        assertFalse("a tap on the bubble goes to the bubble", outer.onInterceptTouchEvent(down(150, 150)));
        assertFalse(outer.onTouchEvent(down(150, 150)));
        assertTrue("a tap beside the bubble is taken by the container", outer.onInterceptTouchEvent(down(400, 400)));
        assertTrue(outer.onTouchEvent(down(400, 400)));
        assertEquals(400f, outer.touchStartX, 0f);
    }

    private static MotionEvent down(float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
    }
}
