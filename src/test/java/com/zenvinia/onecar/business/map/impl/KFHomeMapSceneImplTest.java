package com.zenvinia.onecar.business.map.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.sliding.CarSliding;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Home map: the nearby cars' renderer gets the car icon that the home scene decodes from its drawable, as a device decodes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KFHomeMapSceneImplTest {

    @Test
    public void nearbyCarsAreDrawnWithTheDecodedCarIcon() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Object presenter = BusinessContextManager.getInstance().getCurBusinessContext().getMapFlowView().getPresenter();
        ComponentManager components = ReflectionHelpers.getField(presenter, "componentManager");
        CarSliding sliding = (CarSliding) components.getComponentByID("SLIDING_ID");
        assertNotNull("the home scene shows no cars", sliding);
        BitmapDescriptor icon = ReflectionHelpers.getField(ReflectionHelpers.getField(sliding, "render"), "carIcon");
        Bitmap car = icon.getBitmap();
        assertEquals(24, car.getWidth()); // oc_map_fastcar_driver: 24 x 24 dp at mdpi
        assertEquals(0xFF1E6FD9, car.getPixel(12, 12));
    }
}
