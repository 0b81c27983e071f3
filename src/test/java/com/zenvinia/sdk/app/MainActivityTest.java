package com.zenvinia.sdk.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zenvinia.onecar.lorretro.template.home.BronzeDoorHomeFragment;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.home.BizEntranceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Start job: the main screen, opened as the splash opens it, shows the ride home page in its business entrance slot, with the main page's business context and navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class MainActivityTest {

    @After
    public void tearDown() {
        // the main page sets the business context in front; later tests start without one
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null);
    }

    @Test
    public void startShowsRideHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class).setPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.home_entrance_view);
        assertTrue("entrance holds " + home, home instanceof BronzeDoorHomeFragment);
        assertTrue(home.isResumed());
        assertSame(main.findViewById(R.id.home_entrance_view), home.getView().getParent());
        BusinessContext business = ((BizEntranceFragment) home).getBusinessContext();
        assertNotNull(business.getNavigation());
        assertNotNull(business.getMapFlowView());
        assertSame(business, BusinessContextManager.getInstance().getBusinessContext());
    }
}
