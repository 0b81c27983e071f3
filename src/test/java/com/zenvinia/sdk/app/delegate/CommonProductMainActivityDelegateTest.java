package com.zenvinia.sdk.app.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.didi.sdk.immersive.TransparentStatusBarManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Main-activity product hooks job: after the main activity is created, pages that ask for a transparent status bar get a white, light-icon one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonProductMainActivityDelegateTest {

    @Test
    public void mainActivityCreateInstallsLightStatusBarStyling() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        new CommonProductMainActivityDelegate().onCreate(main);

        TransparentStatusBarManager.OnStatusBarTransparentListener listener =
                TransparentStatusBarManager.getInstance().getListener();
        assertNotNull(listener);

        // an address page (BaseActivity) hands itself to the listener when it is created
        Activity addressPage = Robolectric.buildActivity(Activity.class).setup().get();
        listener.onStatusBarTransparent(addressPage);

        assertEquals(0xFFFFFFFF, addressPage.getWindow().getStatusBarColor());
        int flags = addressPage.getWindow().getDecorView().getSystemUiVisibility();
        assertNotEquals(0, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertNotEquals(0, flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
