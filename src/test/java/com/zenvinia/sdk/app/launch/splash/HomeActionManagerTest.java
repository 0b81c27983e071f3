package com.zenvinia.sdk.app.launch.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Splash overlay job: when the app did not start at the splash page, the home page ends the splash at once, runs the actions queued for after it in order, hides the ad container, and later actions run at once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class HomeActionManagerTest {

    @Test
    public void noSplashRunsQueuedActionsAndHidesContainer() {
        ReflectionHelpers.setStaticField(HomeActionManager.class, "firstCall", true);
        ReflectionHelpers.setStaticField(HomeActionManager.class, "splashEnd", false);
        HomeActionManager.INSTANCE.setFirstActivityName("com.zenvinia.sdk.app.MainActivity");

        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        FrameLayout container = new FrameLayout(home);
        container.setId(R.id.home_third_ad_container);
        container.addView(new View(home));
        home.setContentView(container);

        List<String> ran = new ArrayList<>();
        HomeActionManager.onMainCreate();
        HomeActionManager.actionAfterSplash(action(HomeAction.Name.ORDER_RECOVER, ran));
        HomeActionManager.actionAfterSplash(action(HomeAction.Name.PRIVACY, ran));
        assertTrue("queued while the splash may show", ran.isEmpty());

        HomeActionManager.showSplash(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ORDER_RECOVER", "PRIVACY"), ran);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());

        HomeActionManager.actionAfterSplash(action(HomeAction.Name.APP_UPGRADE, ran));
        assertEquals("after the splash: runs at once", "APP_UPGRADE", ran.get(2));
    }

    private static HomeAction action(HomeAction.Name name, List<String> ran) {
        return new HomeAction(name) {
            @Override
            public void run() {
                ran.add(getName().name());
            }
        };
    }
}
