package com.zenvinia.onecar.lorretro.template.canceled;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenvinia.onecar.base.BasePagerSwitcher;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.home.BizEntranceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Canceled page job (legacy page): opened for a fresh order (source 1), the panel's back goes back to the home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CanceledFragmentTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null); // what the app's start set in front
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void panelBackGoesHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.home_entrance_view);
        Bundle args = new Bundle();
        args.putInt("param_order_source", 1); // an order of this session, as the order recovery hands it on
        new BasePagerSwitcher(((BizEntranceFragment) home).getBusinessContext(), home).switchTo(CanceledFragment.class, args); // over the home, as a page's switcher opens it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue("top is " + page, page instanceof CanceledFragment && main.isLeavedHome());
        View back = page.getView().findViewById(R.id.icon_page_back); // the one back at the top-left (the panel's white back waits for its scroll)
        assertTrue(((ImageView) back).getDrawable() != null && back.getHeight() >= 48 * back.getResources().getDisplayMetrics().density);
        touch(back);
        assertFalse(page.isAdded());
        assertFalse(main.isLeavedHome()); // onBackToHome
    }

    private static void touch(View v) { // DOWN and UP at the view's centre, sent to the window
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
