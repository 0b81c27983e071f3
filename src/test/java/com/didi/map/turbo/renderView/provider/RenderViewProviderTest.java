package com.didi.map.turbo.renderView.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.map.turbo.renderView.InfoWindow;
import com.didi.map.turbo.renderView.InfoWindowManager;
import com.didi.map.turbo.renderView.RenderViewManager;
import com.didi.map.turbo.renderView.util.InfoWindowStore;
import com.didi.map.turbo.renderView.util.Util;
import com.didi.map.turbo.renderView.vsync.RenderHeartbeatHandler;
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
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RN render view job: the provider the RN host loads gives "RenderView" and "InfoWindow"; an info window anchors itself on its map point, reports onCreate/onChange sizes to JS, and leaves the store when dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenderViewProviderTest {

    @Test
    public void infoWindowAnchorsAndReportsItsSize() {
        List<Object[]> emitted = new ArrayList<>();
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override public boolean hasActiveReactInstance() { return true; }
            @SuppressWarnings("unchecked")
            @Override public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                        (proxy, method, args) -> emitted.add(args));
            }
        };
        InfoWindowManager windows = null;
        RenderViewManager render = null;
        for (DRNReactPackageProvider provider : ServiceLoader.load(DRNReactPackageProvider.class)) {
            if (provider instanceof RenderViewProvider) {
                for (ReactPackage p : provider.addReactPackage()) {
                    for (ViewManager vm : p.createViewManagers(react)) {
                        if (vm instanceof InfoWindowManager) windows = (InfoWindowManager) vm;
                        if (vm instanceof RenderViewManager) render = (RenderViewManager) vm;
                    }
                }
            }
        }
        assertNotNull("no InfoWindow manager", windows);
        assertEquals("RenderView", render.getName());
        assertEquals("InfoWindow", windows.getName());

        InfoWindow window = windows.createViewInstance(new ThemedReactContext(react, react));
        assertSame(window, InfoWindowStore.getInstance().getInfoWindow(window.mID));
        window.move(300, 200, 0.5f, 1f, (float) (Math.PI / 2));
        assertEquals(-90f, window.getRotation(), 0.01f);

        window.layout(0, 0, 100, 40);
        assertEquals(250f, window.getTranslationX(), 0.01f);
        assertEquals(160f, window.getTranslationY(), 0.01f);
        assertEquals("it rotates around its bottom-centre anchor", 40f, window.getPivotY(), 0.01f);
        window.move(400, 200, 0f, 0f, (float) (Math.PI / 2));
        assertEquals(400f, window.getTranslationX(), 0.01f);
        window.layout(0, 0, 60, 40);

        assertEquals(2, emitted.size());
        assertEquals("InfoWindow-OnCreate", emitted.get(0)[1]);
        ReadableMap first = (ReadableMap) emitted.get(0)[2];
        assertEquals("onCreate", first.getString("key"));
        assertEquals(window.mID, first.getInt("id"));
        assertEquals(100, first.getInt("width"));
        assertEquals(40, first.getInt("height"));
        assertEquals("onChange", ((ReadableMap) emitted.get(1)[2]).getString("key"));
        assertEquals(60, ((ReadableMap) emitted.get(1)[2]).getInt("width"));

        windows.onDropViewInstance(window);
        assertNull(InfoWindowStore.getInstance().getInfoWindow(window.mID));
    }

    /** An empty word, the first one drawn on its thread, still gets a bitmap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // font metrics as on a device
    public void emptyWordGetsABitmap() {
        Object[] word = new Util().onLoadWord("", 20);
        assertTrue(word[0] instanceof Bitmap);
    }

    /** With two frame callbacks, removing one keeps the frames coming for the other. */
    @Test
    public void removingOneFrameCallbackKeepsTheOtherRunning() {
        RenderHeartbeatHandler heartbeat = new RenderHeartbeatHandler();
        int[] frames = new int[1];
        RenderHeartbeatHandler.RenderFrameCallback gone = t -> { };
        RenderHeartbeatHandler.RenderFrameCallback kept = new RenderHeartbeatHandler.RenderFrameCallback() {
            @Override
            public void doRenderFrame(long frameTimeNanos) {
                frames[0]++;
                heartbeat.removeRenderFrameCallback(this); // one frame is enough; this ends the loop
            }
        };
        heartbeat.addRenderFrameCallback(gone);
        heartbeat.addRenderFrameCallback(kept);
        heartbeat.removeRenderFrameCallback(gone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frames[0]);
    }
}
