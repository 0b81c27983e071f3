package com.didi.map.turbo.viewshot.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.map.turbo.viewshot.ViewShotModule;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RN view shot job: the provider the RN host loads gives "DRNMapViewShot", whose captureRef saves the tagged view as a PNG file and rejects a tag with no view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewShotProviderTest {

    @Test
    public void capturesTheTaggedViewToAFile() throws Exception {
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        NativeModule module = null;
        for (DRNReactPackageProvider provider : ServiceLoader.load(DRNReactPackageProvider.class)) {
            if (provider instanceof ViewShotProvider) {
                for (ReactPackage p : provider.addReactPackage()) {
                    module = ((TurboReactPackage) p).getModule("DRNMapViewShot", react);
                }
            }
        }
        assertNotNull("no DRNMapViewShot module", module);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View card = new View(page);
        card.setId(4242);
        FrameLayout root = new FrameLayout(page);
        root.addView(card, new FrameLayout.LayoutParams(120, 80));
        page.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        react.onHostResume(page);

        ViewShotModule shots = (ViewShotModule) module;
        List<Object[]> calls = new ArrayList<>();
        shots.captureRef(4242, null, promise(calls));
        shots.captureRef(777, null, promise(calls));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("resolve", calls.get(0)[0]);
        File shot = new File(Uri.parse((String) calls.get(0)[1]).getPath());
        assertTrue(shot.getName().endsWith(".png"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shot.getPath(), bounds);
        assertEquals(120, bounds.outWidth);
        assertEquals(80, bounds.outHeight);
        assertEquals("reject", calls.get(1)[0]);
        assertEquals("E_UNABLE_TO_SNAPSHOT", calls.get(1)[1]);
    }

    /** A JS promise that records which way it was settled and with what. */
    private static Promise promise(List<Object[]> calls) {
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args[0]});
                    return null;
                });
    }
}
